package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Programs of a TV channel on a day.
 */
public class TvLivesDetailEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<ContentItem> content;

    public List<ContentItem> getContent() {
        return content;
    }

    public void setContent(List<ContentItem> content) {
        this.content = content;
    }

    /**
     * A program: title, start and end (seconds since the epoch), its streams and its state, which is
     * worked out on the device; posted on EventBus when the state changes.
     */
    public static class ContentItem implements Serializable {
        private static final long serialVersionUID = 1L;
        private String title;
        private long starttime;
        private long endtime;
        private TvLivesProgramStatus programStatus;
        private List<TvLiveVideo> video;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getStarttime() {
            return starttime;
        }

        public void setStarttime(long starttime) {
            this.starttime = starttime;
        }

        public long getEndtime() {
            return endtime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public TvLivesProgramStatus getProgramStatus() {
            return programStatus;
        }

        public void setProgramStatus(TvLivesProgramStatus programStatus) {
            this.programStatus = programStatus;
        }

        public List<TvLiveVideo> getVideo() {
            return video;
        }

        public void setVideo(List<TvLiveVideo> video) {
            this.video = video;
        }

        /**
         * A stream of the program.
         */
        public static class TvLiveVideo implements Serializable {
            private static final long serialVersionUID = 1L;
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    /**
     * State of a program.
     */
    public enum TvLivesProgramStatus {
        /** On air. */
        LIVE_IN,
        /** Being played back. */
        BACK_LIVE,
        /** Over and can be played back. */
        ENABLE_LOOK_BACK,
        /** The player should stop. */
        DESTROY
    }
}
