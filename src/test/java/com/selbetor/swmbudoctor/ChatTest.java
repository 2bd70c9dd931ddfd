/*
 * Robolectric tests of the consultation chat screens: a running group chat for an order, a
 * finished order's history, chat rooms, the notification tap and the time headers. Each test first
 * logs in through TestEnv and JGChatLoginUtil. It then has IMService send messages as patient1 and
 * uses waitFor to poll until the list adapters catch up, since delivery happens asynchronously.
 */
package com.selbetor.swmbudoctor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.selbetor.swmbudoctor.activity.report.jchat.ChatActivityGroup;
import com.selbetor.swmbudoctor.activity.report.jchat.ChatActivityTwo;
import com.selbetor.swmbudoctor.activity.report.jchat.custom.ChatGroupHistoryAdapter;
import com.selbetor.swmbudoctor.activity.report.jchat.custom.RecordVoiceButton;
import com.selbetor.swmbudoctor.activity.report.jchat.custom.TimeFormat;
import com.selbetor.swmbudoctor.activity.report.jchat.utils.JGChatLoginUtil;
import com.selbetor.swmbudoctor.activity.report.jchat.utils.activity.PickImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.content.VoiceContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.IMService;

import static com.selbetor.swmbudoctor.TestEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pictures are decoded as the start decodes them (native graphics). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTest {

    /**
     * Group conversations in these tests use this id, and openGroup("2009") is expected to show
     * that same conversation.
     */
    private static final long GROUP = 12009; // order 2009: accepted by the seed doctor 50 minutes ago (status 4)

    @Before
    public void setUp() {
        // Runs before each test, so every test starts signed in both to the app and to the chat
        // client.
        TestEnv.login();
        JGChatLoginUtil.login();
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.jmui_msg_content)).getText().toString();
    }

    private static ChatActivityGroup openGroup(String orderId) {
        ChatActivityGroup a = Robolectric.buildActivity(ChatActivityGroup.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        // The adapter is set some time after setup(), so callers wait until it exists before
        // reading any rows.
        waitFor(() -> a.listView.getAdapter() != null);
        return a;
    }

    private static ListAdapter rows(ChatActivityGroup a) {
        // The list has header views, so its adapter is a HeaderViewListAdapter; row indexes here
        // count only the messages, not the headers.
        return ((HeaderViewListAdapter) a.listView.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void consultGroupChat() throws Exception {
        Conversation conv = Conversation.createGroupConversation(GROUP);
        IMService.get().sendAs("patient1", conv, new TextContent("医生您好"));
        ChatActivityGroup a = openGroup("2009");
        ListAdapter rows = rows(a);
        // The message sent before opening is the first row. The visible input bar and the
        // remaining-time text show that the consultation is still open.
        assertEquals(1, rows.getCount());
        assertEquals("医生您好", text(rows.getView(0, null, a.listView)));
        assertEquals(View.VISIBLE, a.inputLayout.getVisibility());
        assertTrue(a.chatStatus.getText().toString().startsWith("剩余时间 "));

        a.msgEdit.setText("请上传检查单");
        a.msgSubmit.performClick();
        // Sending adds the row synchronously, before any wait, and clears the input box.
        assertEquals(2, rows.getCount());
        assertEquals("请上传检查单", ((TextContent) conv.getLatestMessage().getContent()).getText());
        assertEquals("", a.msgEdit.getText().toString());

        IMService.get().sendAs("patient1", conv, new TextContent("好的"));
        // An incoming message arrives asynchronously, so the count is polled until it reaches 3.
        waitFor(() -> rows.getCount() == 3);
        assertEquals("好的", text(rows.getView(2, null, a.listView)));

        // image: PickImageActivity -> the system picker -> the copied file -> an ImageContent message
        Application app = RuntimeEnvironment.getApplication();
        // Picking an image needs the storage permission to be granted up front.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.photoBut.performClick();
        // The chat screen starts PickImageActivity for a result, and that activity in turn starts
        // the system picker. The picker is answered with the PNG file written just below.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        PickImageActivity p = Robolectric.buildActivity(PickImageActivity.class, pick).setup().get();
        File png = new File(app.getCacheDir(), "picked.png");
        write(png, Base64.getDecoder().decode(PNG));
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        // PickImageActivity's own result code and intent are handed back to the chat screen, which
        // closes the two-step chain.
        shadowOf(a).receiveResult(pick, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        waitFor(() -> rows.getCount() == 4);
        assertEquals(ContentType.image, conv.getLatestMessage().getContentType());
        assertTrue(rows.getView(3, null, a.listView).findViewById(R.id.jmui_picture_iv).hasOnClickListeners());

        // voice: hold the record button, release after 2 s (Robolectric's recorder writes no file, so the test does)
        a.voiceBut.performClick();
        a.recordVoiceButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // mFile is private, so reflection is used to get the path the button will send.
        Field recording = RecordVoiceButton.class.getDeclaredField("mFile");
        recording.setAccessible(true);
        write((File) recording.get(a.recordVoiceButton), new byte[]{1, 2, 3});
        // The clock moves 2 s between press and release, so the sent VoiceContent has a duration
        // of 2.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        a.recordVoiceButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> rows.getCount() == 5);
        assertEquals(2, ((VoiceContent) conv.getLatestMessage().getContent()).getDuration());

        // the countdown ends a day after acceptance: the end layout shows
        assertEquals(View.GONE, a.endLayout.getVisibility());
        // Moving the clock a day ahead passes the end time. Idling the main looper then runs the
        // pending countdown update so the views change.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.endLayout.getVisibility());
        assertEquals("咨询已结束", a.chatStatus.getText().toString());
    }

    @Test
    public void finishedConsultShowsServerHistory() {
        ChatActivityGroup a = openGroup("2012");
        ListAdapter rows = rows(a);
        // Order 2012 is over, so its rows come through ChatGroupHistoryAdapter and the input bar
        // is hidden. The last of the seven rows is the exit event.
        assertTrue(rows instanceof ChatGroupHistoryAdapter);
        assertEquals(7, rows.getCount());
        assertEquals(View.GONE, a.inputLayout.getVisibility());
        assertEquals("患者已退出群聊", ((TextView) rows.getView(6, null, a.listView).findViewById(R.id.jmui_group_content)).getText().toString());
        assertEquals("您好，我是您的咨询医生，请把最近的检查单发给我看看。", text(rows.getView(1, null, a.listView)));
        // a 40x30 image gets the 200x300 box
        View image = rows.getView(2, null, a.listView).findViewById(R.id.jmui_picture_iv);
        assertEquals(200, image.getLayoutParams().width);
        assertEquals(300, image.getLayoutParams().height);
    }

    @Test
    public void groupOpenedFromItsConversationListsIt_andLeavingKeepsTheList() {
        Conversation conv = Conversation.createGroupConversation(GROUP);
        IMService.get().sendAs("patient1", conv, new TextContent("医生您好"));
        ChatActivityGroup a = Robolectric.buildActivity(ChatActivityGroup.class,
                new Intent().putExtra("orderId", "2009").putExtra("fromGroup", true)).setup().get();
        waitFor(() -> a.listView.getAdapter() != null);
        ListAdapter rows = rows(a);
        assertEquals(1, rows.getCount());
        // the event reaches onEvent off the main thread
        IMService.get().sendAs("patient1", conv, new EventNotificationContent(EventNotificationContent.EventNotificationType.group_member_exit,
                null, Collections.singletonList(JMessageClient.getMyInfo().getUserName())));
        // The member-exit event naming the signed-in user is added as a second row rather than
        // clearing the list.
        waitFor(() -> rows.getCount() == 2);
    }

    @Test
    public void chatRoomShowsAndSendsMessages() throws Exception {
        Conversation room = Conversation.createChatRoomConversation(5001);
        IMService.get().sendAs("patient1", room, new TextContent("大家好"));
        // chatRoomId must be a long extra (5001L), matching the room conversation created above.
        ActivityController<ChatActivityTwo> c = Robolectric.buildActivity(ChatActivityTwo.class,
                new Intent().putExtra("chatRoomId", 5001L).putExtra("Consultant", "患者甲")).setup();
        ChatActivityTwo a = c.get();
        waitFor(() -> a.listView.getAdapter() != null);
        assertEquals(1, a.listView.getAdapter().getCount());
        a.msgEdit.setText("你好");
        a.msgSubmit.performClick();
        assertEquals(2, a.listView.getAdapter().getCount());
        assertEquals("你好", ((TextContent) room.getLatestMessage().getContent()).getText());

        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v.amr");
        write(voice, new byte[8]);
        IMService.get().sendAs("patient1", room, new VoiceContent(voice, 3));
        waitFor(() -> a.listView.getAdapter().getCount() == 3);
        View row = a.listView.getAdapter().getView(2, null, a.listView);
        // A 3-second VoiceContent shows its length as 3 followed by a double quote.
        assertEquals("3\"", ((TextView) row.findViewById(R.id.jmui_voice_length_tv)).getText().toString());

        // a patient's picture shows as an image row that enlarges on a tap
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "room.png");
        write(png, Base64.getDecoder().decode(PNG));
        // The image content is built asynchronously, and the callback sends it once it is ready,
        // so the test waits for the fourth row.
        ImageContent.createImageContentAsync(png, new ImageContent.CreateImageContentCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, ImageContent content) {
                IMService.get().sendAs("patient1", room, content);
            }
        });
        waitFor(() -> a.listView.getAdapter().getCount() == 4);
        assertTrue(a.listView.getAdapter().getView(3, null, a.listView).findViewById(R.id.jmui_picture_iv).hasOnClickListeners());

        // Destroying through the controller runs the activity's teardown, after which a fresh
        // enter succeeds with code 0.
        c.destroy();
        assertEquals(0, enter(5001)); // it has left the room
    }

    @Test
    public void notificationTapOpensConsultChat() {
        Conversation conv = Conversation.createGroupConversation(GROUP);
        IMService.get().sendAs("patient1", conv, new TextContent("在吗"));
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The incoming message raises a notification asynchronously; exactly one must appear
        // before its PendingIntent is fired.
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        try {
            shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // A one-element array lets the lambda store the started intent it finds.
        Intent[] started = new Intent[1];
        // The assignment inside the lambda both captures the next started activity and tests it,
        // so polling stops on the first one.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(ChatActivityGroup.class.getName(), started[0].getComponent().getClassName());
        assertEquals("2009", started[0].getStringExtra("orderId"));
    }

    @Test
    public void timeHeaders() throws Exception {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 30);
        // The times are 00:30 today, one day before and three days before. Three days back may
        // fall in the previous year, and the expected value below allows for that.
        long today = c.getTimeInMillis(), yesterday = today - 86400000L, older = today - 3 * 86400000L;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String o = f.format(new Date(older));
        assertEquals("00:30", new TimeFormat(null, today).getDetailTime());
        assertEquals("昨天 00:30", new TimeFormat(null, yesterday).getDetailTime());
        // When o's first five characters, the year and its dash, match today's, the expected text
        // is o from index 5 in "MM-dd HH:mm" form; otherwise it is the full o.
        assertEquals(o.startsWith(f.format(new Date()).substring(0, 5)) ? o.substring(5) : o,
                new TimeFormat(null, older).getDetailTime());
        // A fixed date in an earlier year keeps the full "yyyy-MM-dd HH:mm" form.
        assertEquals("2020-02-03 04:05", new TimeFormat(null, f.parse("2020-02-03 04:05").getTime()).getDetailTime());

        // history rows 3 minutes apart: only the first one carries a header
        ChatActivityGroup a = openGroup("2012");
        ListAdapter rows = rows(a);
        View first = rows.getView(0, null, a.listView).findViewById(R.id.jmui_send_time_txt);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, rows.getView(1, null, a.listView).findViewById(R.id.jmui_send_time_txt).getVisibility());
    }

    @Test
    public void chatRoomEnteredTwiceLeavesAndEntersAgain() {
        assertEquals(0, enter(5002)); // already in the room: the activity's first enter answers 851003
        ChatActivityTwo a = Robolectric.buildActivity(ChatActivityTwo.class,
                new Intent().putExtra("chatRoomId", 5002L)).setup().get();
        waitFor(() -> a.listView.getAdapter() != null);
        // The activity must not finish on the first enter's answer; it leaves and enters again,
        // after which sending works.
        assertFalse(a.isFinishing());
        a.msgEdit.setText("重进成功");
        a.msgSubmit.performClick();
        // The room's list starts empty here, so the one sent message is the only row.
        assertEquals(1, a.listView.getAdapter().getCount());
    }

    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mOwqbhDEmIY1TCqYfhqAAAG7JAQ/o/QSQAAAABJRU5ErkJggg==";

    /**
     * Turns any IO failure into an AssertionError, so the test fails at once.
     */
    private static void write(File f, byte[] bytes) {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int enter(long room) {
        // -1 means no answer yet. The callback stores the response code, and waitFor polls until
        // the code changes, which makes the async enter blocking.
        int[] code = {-1};
        ChatRoomManager.enterChatRoom(room, new RequestCallback<Conversation>() {
            @Override
            public void gotResult(int responseCode, String responseMessage, Conversation conversation) {
                code[0] = responseCode;
            }
        });
        waitFor(() -> code[0] != -1);
        return code[0];
    }
}
