// Stand-in for the JMessage Android IM SDK (not served): chat rooms of the in-process IM service
// (cn.jpush.im.android.api.model.IMService). Entering a room twice answers 851003.
package cn.jpush.im.android.api;

import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.IMService;
import cn.jpush.im.api.BasicCallback;

public class ChatRoomManager {

    public static void enterChatRoom(long roomId, RequestCallback<Conversation> callback) {
        IMService.get().enterChatRoom(roomId, callback);
    }

    public static void leaveChatRoom(long roomId, BasicCallback callback) {
        IMService.get().leaveChatRoom(roomId, callback);
    }
}
