/*
 * Tests the customer-service chat end to end on top of AppTestBase's seeded backend. openChat logs
 * in, opens MyActivity, waits for the profile, then taps contact; the flow goes through
 * ContactUsActivity and HXLoginActivity, which each start the next screen and finish, and openNext
 * opens them in that order. Rows are built through the list adapter's getView instead of being
 * read from the laid-out list. The message menu is a separate activity, and closeMenu hands its
 * result back to ChatActivity by hand. Each test counts rows relative to the count at its start,
 * so existing conversation history does not matter.
 */
package com.belralio.crowdsource;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belralio.crowdsource.Activities.user.MyActivity;
import com.belralio.crowdsource.HX.ChatActivity;
import com.belralio.crowdsource.HX.ContactUsActivity;
import com.belralio.crowdsource.HX.ContextMenuActivity;
import com.belralio.crowdsource.HX.HXLoginActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer-service chat: contact, login, the conversation, the message menu and a dropped link. */
public class ChatTest extends AppTestBase {

    /** MyActivity → 联系客服 → login → the chat, once the profile has loaded. */
    private static ChatActivity openChat() throws Exception {
        loginSeeded();
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        TextView name = my.findViewById(R.id.tv_name_my);
        // Blocks until the profile reply has filled the name view, so the tap happens on a loaded
        // profile.
        waitUntil(() -> name.getText().length() > 0);
        my.findViewById(R.id.rl_contact_customer_service).performClick();
        ContactUsActivity contact = openNext(ContactUsActivity.class);
        assertTrue(contact.isFinishing());
        HXLoginActivity login = openNext(HXLoginActivity.class);
        ChatActivity chat = openNext(ChatActivity.class);
        assertTrue(login.isFinishing());
        return chat;
    }

    private static View row(ChatActivity chat, int position) {
        ListView list = chat.findViewById(R.id.lv_chat);
        // A null convertView makes the adapter inflate a fresh row, so the row reflects the data
        // at that position whatever the list has laid out or scrolled.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Long-presses a row and opens the menu it starts. */
    private static ContextMenuActivity longPress(ChatActivity chat, int position) {
        ListView list = chat.findViewById(R.id.lv_chat);
        // Calls the listener directly, as a long press would, with the position also passed as the
        // id.
        list.getOnItemLongClickListener().onItemLongClick(list, row(chat, position), position, position);
        return openNext(ContextMenuActivity.class);
    }

    /** Hands the closed menu's result back to the chat, as the system does. */
    private static void closeMenu(ChatActivity chat, ContextMenuActivity menu) {
        assertTrue(menu.isFinishing());
        // The chat started the menu for a result; receiveResult delivers the menu's result code
        // and intent to the chat's onActivityResult, which does not happen on its own in the test.
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).receiveResult(request.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
    }

    @Test
    public void contactOpensChatWhereASentMessageIsDeletedByLongPress() throws Exception {
        ChatActivity chat = openChat();
        ListAdapter messages = ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter();
        // Baseline count, so the checks below depend only on the change.
        int before = messages.getCount();

        ((EditText) chat.findViewById(R.id.et_chat_input)).setText("你好，我要咨询");
        chat.findViewById(R.id.btn_chat_send).performClick();
        // Sending is asynchronous, so this waits for exactly one new row at index before.
        waitUntil(() -> messages.getCount() == before + 1);
        assertEquals("你好，我要咨询", text(row(chat, before), R.id.tv_chat_content));
        assertEquals("", ((EditText) chat.findViewById(R.id.et_chat_input)).getText().toString());
        // customer service is told who writes
        EMMessage sent = (EMMessage) messages.getItem(before);
        // The message goes to the kefu conversation, and its weichat attribute carries the
        // visitor's real name from the seeded profile.
        assertEquals("kefu", sent.getTo());
        assertEquals("李明", sent.getJSONObjectAttribute("weichat").getJSONObject("visitor").getString("trueName"));

        ContextMenuActivity menu = longPress(chat, before);
        clickText(menu, "删除");
        closeMenu(chat, menu);
        waitUntil(() -> messages.getCount() == before);
        // The count in the chat library's conversation is back at the baseline too, so the delete
        // reaches the stored conversation and not only the adapter.
        assertEquals(before, EMChatManager.getInstance().getConversation("kefu").getMsgCount());
    }

    @Test
    public void receivedMessageShowsTheAgentAndCopiesFromItsMenu() throws Exception {
        ChatActivity chat = openChat();
        ListAdapter messages = ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter();
        int before = messages.getCount();
        EMMessage in = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        in.setFrom("kefu");
        in.addBody(new TextMessageBody("请问有什么可以帮您"));
        in.setAttribute("weichat", new JSONObject("{\"agent\":{\"userNickname\":\"客服小王\",\"avatar\":\"\"}}"));
        // receive feeds the message in as if it had arrived; the row then shows the agent nickname
        // taken from its weichat attribute.
        EMChatManager.getInstance().receive(in);
        waitUntil(() -> messages.getCount() == before + 1);
        View row = row(chat, before);
        assertEquals("客服小王", text(row, R.id.tv_chat_nick));
        assertEquals("请问有什么可以帮您", text(row, R.id.tv_chat_content));

        ContextMenuActivity menu = longPress(chat, before);
        clickText(menu, "复制");
        closeMenu(chat, menu);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the message body into the clipboard's primary clip.
        assertEquals("请问有什么可以帮您", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // a touch outside closes the menu and leaves the message
        menu = longPress(chat, before);
        long now = SystemClock.uptimeMillis();
        // A press at (2000, 2000) falls outside the menu's content, which closes the menu without
        // an action.
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2000, 2000, 0));
        closeMenu(chat, menu);
        settle();
        // After settle the row count has not dropped, so the outside touch deleted nothing.
        assertEquals(before + 1, messages.getCount());
    }

    @Test
    public void disconnectMinus1023LogsOutAndClosesTheChat() throws Exception {
        ChatActivity chat = openChat();
        // other drops keep the session
        EMChatManager.getInstance().disconnect(-1003);
        settle();
        assertFalse(chat.isFinishing());
        // The chat user is still signed in after -1003.
        assertEquals("10001", EMChatManager.getInstance().getCurrentUser());

        EMChatManager.getInstance().disconnect(-1023);
        waitUntil(chat::isFinishing);
        // After -1023 the chat screen has finished and the chat user is signed out.
        assertNull(EMChatManager.getInstance().getCurrentUser());
    }

    private static void clickText(ContextMenuActivity menu, String label) {
        View root = menu.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches views whose text contains the label; exactly one match makes
        // the click unambiguous.
        assertEquals(1, found.size());
        found.get(0).performClick();
    }
}
