/*
 * Describes one stream by its id, URL, token, mode and an extra string. It is built either through
 * the constructor or through the chained Builder, whose build() copies its current fields into a
 * new instance. No field is validated, so any value left unset in the Builder stays null.
 */
package com.obdario.live.sdk.entity;

public class StreamInfo {
    private String streamId;

    public String getStreamExt() {
    return streamExt;
}

    //拉流地址
    private String streamUrl;

    //拉流token
    private String streamToken;

    private StreamMode streamMode;
    private String streamExt;
    public StreamInfo(String streamId, String streamUrl, String streamToken, StreamMode streamMode, String streamExt) {
        this.streamId = streamId;
        this.streamUrl = streamUrl;
        this.streamToken = streamToken;
        this.streamMode = streamMode;
        this.streamExt = streamExt;
    }

    public String getStreamId() {
        return streamId;
    }

    public StreamMode getStreamMode() {
        return streamMode;
    }

    public String getStreamToken() {
        return streamToken;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    /**
     * Mutable collector: each setter returns the same Builder so calls can be chained, and the
     * builder can be reused to build more instances.
     */
    public static class Builder {
        private String streamId;

        private String streamUrl;

        //拉流token
        private String streamToken;

        private StreamMode streamMode;
        private String  streamExt;

        public Builder setStreamMode(StreamMode streamMode) {
            this.streamMode = streamMode;
            return this;
        }

        public Builder setStreamId(String streamId) {
            this.streamId = streamId;
            return this;
        }

        public Builder setStreamToken(String streamToken) {
            this.streamToken = streamToken;
            return this;
        }

        public Builder setStreamUrl(String streamUrl) {
            this.streamUrl = streamUrl;
            return this;
        }

        public Builder setStreamExt(String streamExt) {
            this.streamExt = streamExt;
            return this;
        }

        /** 房间 id 即流 id */
        public Builder setRoomId(String roomId) {
            // Stream id and room id share one field, so whichever of setRoomId or setStreamId is
            // called last wins.
            return setStreamId(roomId);
        }

        public StreamInfo build() {
            return new StreamInfo(streamId, streamUrl, streamToken, streamMode,streamExt);
        }
    }


    /**
     * Returns a fresh Builder on each call, with every field null.
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        // Includes every field, the token among them, with strings quoted and the mode printed by
        // its enum name.
        return "StreamInfo{" +
                "streamId='" + streamId + '\'' +
                ", streamUrl='" + streamUrl + '\'' +
                ", streamToken='" + streamToken + '\'' +
                ", streamMode=" + streamMode +
                ", streamExt='" + streamExt + '\'' +
                '}';
    }

}
