package com.obdario.chatroom;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chatroom.entity.RoomListBean;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.control.init.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import server.BackendServer;

/** Chat room jobs through the backend stand-in: the room list loads (paged), entering a room gives its settings. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomJobsTest {

    private final Gson gson = new Gson();
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.fromFile(new File("stubs/server/seed.json"));
        int port = server.start(0);
        PrefsStore.commitString("baseUrl", "127.0.0.1:" + port);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void roomListLoads() {
        // RoomListTask's order: type, offset, count
        HttpClient.HttpResponse response = ApiRequests.getRoomList("0", "0", "20");
        assertEquals(0, response.errno);
        RoomListBean list = gson.fromJson(response.content, RoomListBean.class);
        assertEquals(2, list.getData().size());
        assertEquals("交友大厅", list.getData().get(0).getName());
        assertEquals("欢迎来到交友大厅", list.getData().get(0).getTips().getTitle());
        assertEquals("2", list.getTotal_count());
    }

    @Test
    public void roomListNextPageStartsAtOffset() {
        RoomListBean list = gson.fromJson(ApiRequests.getRoomList("0", "1", "20").content, RoomListBean.class);
        assertEquals(1, list.getData().size());
        assertEquals("30002", list.getData().get(0).getRoom_id());
    }

    @Test
    public void enterRoomGivesItsSettings() {
        HttpClient.HttpResponse response = ApiRequests.getGroupInit("30002", false);
        assertEquals(0, response.errno);
        SendBean room = gson.fromJson(response.content, SendBean.class);
        assertEquals("30002", room.init.room_id);
        assertEquals("40001", room.init.familyid);
        assertEquals("0", room.init.role);
        assertEquals("周末一起爬山", room.init.tips.description);
    }

    @Test
    public void unknownRoomIsRefused() {
        assertEquals(404, ApiRequests.getGroupInit("99999", false).errno);
    }
}
