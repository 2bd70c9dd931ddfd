package com.selbetor.swmbudoctor.activity.report.jchat.model;

import java.util.Date;

import cn.jpush.im.android.api.enums.ContentType;

/**
 * One message of a finished consult from getConsultImHistoryMessage, e.g.
 * {"msgType":"image","msgBody":{"media_id":"http://...","width":300,"height":200},"msgCtime":1700000000000,"direct":1}
 */
public class HistoryMessageVO {

    /** The JMessage content type name: text, image, voice, eventNotification, prompt. */
    public ContentType msgType;
    public MsgBody msgBody;
    /** Creation time in millis. */
    public long msgCtime;
    /** 1: sent by the doctor; otherwise by the patient. */
    public int direct;

    public Date getMsgCtime() {
        return new Date(msgCtime);
    }

    public int getDirect() {
        return direct;
    }

    public static class MsgBody {
        public String text;
        /** Url of the image or voice file. */
        public String media_id;
        public int width;
        public int height;
        /** Voice length in seconds. */
        public int duration;

        public String getMedia_id() {
            return media_id;
        }
    }
}
