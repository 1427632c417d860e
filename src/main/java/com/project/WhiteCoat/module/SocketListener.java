/*
 * Implements every WebSocketListener callback with an empty body, so a subclass overrides only the
 * events it needs and the rest are ignored. SocketManager subclasses it anonymously to react to
 * disconnects. It keeps no state, and no method throws.
 */
package com.project.WhiteCoat.module;

import com.neovisionaries.ws.client.ThreadType;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketListener;
import com.neovisionaries.ws.client.WebSocketState;

import java.util.List;
import java.util.Map;

/**
 * The class is concrete, not abstract, so it can also be passed as-is as a listener that ignores
 * every event.
 */
public class SocketListener implements WebSocketListener {
    /**
     * State transitions such as connecting and closing are ignored.
     */
    @Override
    public void onStateChanged(WebSocket webSocket, WebSocketState webSocketState) throws Exception {

    }

    /**
     * The handshake response headers passed in the map are not read.
     */
    @Override
    public void onConnected(WebSocket webSocket, Map<String, List<String>> map) throws Exception {
    }

    @Override
    public void onConnectError(WebSocket webSocket, WebSocketException e) throws Exception {

    }

    /**
     * Called when the connection closes; SocketManager overrides this to schedule a reconnect.
     */
    @Override
    public void onDisconnected(WebSocket webSocket, WebSocketFrame webSocketFrame, WebSocketFrame webSocketFrame1, boolean b) throws Exception {

    }

    /**
     * Frame-level events from here through onPongFrame are ignored; SocketManager reads incoming
     * data through a separate adapter's onTextMessage.
     */
    @Override
    public void onFrame(WebSocket webSocket, WebSocketFrame webSocketFrame) throws Exception {

    }

    @Override
    public void onContinuationFrame(WebSocket webSocket, WebSocketFrame webSocketFrame) throws Exception {

    }

    @Override
    public void onTextFrame(WebSocket webSocket, WebSocketFrame webSocketFrame) throws Exception {

    }

    @Override
    public void onBinaryFrame(WebSocket webSocket, WebSocketFrame webSocketFrame) throws Exception {

    }

    @Override
    public void onCloseFrame(WebSocket webSocket, WebSocketFrame webSocketFrame) throws Exception {

    }

    @Override
    public void onPingFrame(WebSocket webSocket, WebSocketFrame webSocketFrame) throws Exception {

    }

    @Override
    public void onPongFrame(WebSocket webSocket, WebSocketFrame webSocketFrame) throws Exception {

    }

    /**
     * Whole text messages are ignored here; SocketManager's own adapter parses them instead.
     */
    @Override
    public void onTextMessage(WebSocket webSocket, String s) throws Exception {

    }

    @Override
    public void onTextMessage(WebSocket webSocket, byte[] bytes) throws Exception {

    }

    @Override
    public void onBinaryMessage(WebSocket webSocket, byte[] bytes) throws Exception {

    }

    /**
     * Events for frames being sent, sent, or left unsent are ignored.
     */
    @Override
    public void onSendingFrame(WebSocket webSocket, WebSocketFrame webSocketFrame) throws Exception {

    }

    @Override
    public void onFrameSent(WebSocket webSocket, WebSocketFrame webSocketFrame) throws Exception {

    }

    @Override
    public void onFrameUnsent(WebSocket webSocket, WebSocketFrame webSocketFrame) throws Exception {

    }

    /**
     * Errors are swallowed here; SocketManager's override of onError only calls this empty
     * version.
     */
    @Override
    public void onError(WebSocket webSocket, WebSocketException e) throws Exception {

    }

    @Override
    public void onFrameError(WebSocket webSocket, WebSocketException e, WebSocketFrame webSocketFrame) throws Exception {

    }

    /**
     * Message, decompression and text-decoding errors are dropped too.
     */
    @Override
    public void onMessageError(WebSocket webSocket, WebSocketException e, List<WebSocketFrame> list) throws Exception {

    }

    @Override
    public void onMessageDecompressionError(WebSocket webSocket, WebSocketException e, byte[] bytes) throws Exception {

    }

    @Override
    public void onTextMessageError(WebSocket webSocket, WebSocketException e, byte[] bytes) throws Exception {

    }

    @Override
    public void onSendError(WebSocket webSocket, WebSocketException e, WebSocketFrame webSocketFrame) throws Exception {

    }

    @Override
    public void onUnexpectedError(WebSocket webSocket, WebSocketException e) throws Exception {

    }

    @Override
    public void handleCallbackError(WebSocket webSocket, Throwable throwable) throws Exception {

    }

    /**
     * The outgoing handshake request line and headers are left unchanged.
     */
    @Override
    public void onSendingHandshake(WebSocket webSocket, String s, List<String[]> list) throws Exception {

    }

    /**
     * Thread lifecycle notifications are ignored.
     */
    @Override
    public void onThreadCreated(WebSocket webSocket, ThreadType threadType, Thread thread) throws Exception {

    }

    @Override
    public void onThreadStarted(WebSocket webSocket, ThreadType threadType, Thread thread) throws Exception {

    }

    @Override
    public void onThreadStopping(WebSocket webSocket, ThreadType threadType, Thread thread) throws Exception {

    }
}
