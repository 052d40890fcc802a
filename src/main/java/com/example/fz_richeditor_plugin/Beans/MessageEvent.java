/*
 * Defines plain event objects with no behaviour of their own. The outer event holds an int type
 * and a message string. Each nested static class is a separate event type with a few public
 * fields, and its constructor fills them. Receivers read those fields directly, and the fields can
 * still be changed after construction. Nothing in this file sends or receives the events.
 */
package com.example.fz_richeditor_plugin.Beans;

import java.util.HashMap;

/**
 * Both fields are kept per instance, so each MessageEvent carries its own type and message.
 */
public class MessageEvent {
    //用来标明消息的类型，接收者根据不同的类型处理不同的业务
    public int type;
    //发送的消息内容
    public String message;

    /**
     * Writes per-instance state: building two events in a row leaves each reporting its own type
     * and message.
     */
    public MessageEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    /**
     * The constructor takes its arguments in the order before, after, count, which differs from
     * the order the fields are declared in, so check the order at call sites.
     */
    public static class ArticalMessageEvent {
        public int mCount;
        public String articalPublishContentBefore;
        public String articalPublishContentAfter;
        /**
         * The constructor does not set isFrom, so it stays null until a sender assigns it.
         */
        public String isFrom;

        public ArticalMessageEvent(String articalPublishContentBefore, String articalPublishContentAfter, int mCount) {
            this.articalPublishContentBefore = articalPublishContentBefore;
            this.articalPublishContentAfter = articalPublishContentAfter;
            this.mCount = mCount;
        }
    }

    public static class PublishLibraryListMessageEvent {
        public boolean isRefresh;

        public PublishLibraryListMessageEvent(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }
    }

    public static class SwitchLibraryColumnMessageEvent {
        public int switchColumnID;

        public SwitchLibraryColumnMessageEvent(int switchColumnID) {
            this.switchColumnID = switchColumnID;
        }
    }

    public static class PublishLibraryLocalDraftList {
        public boolean isGetDraft;

        public PublishLibraryLocalDraftList(boolean isGetDraft) {
            this.isGetDraft = isGetDraft;
        }
    }

    public static class CompressImagesMessageEvent {
        public boolean isCompress;
        public HashMap<String, String> photosHashMap;

        /**
         * The map is stored by reference, so any later change the sender makes to it is also seen
         * by whoever reads this event.
         */
        public CompressImagesMessageEvent(boolean isCompress, HashMap<String, String> photosHashMap) {
            this.isCompress = isCompress;
            this.photosHashMap = photosHashMap;
        }
    }

    public static class LivingPublishMessageEvent {
        public boolean isPublished;

        public LivingPublishMessageEvent(boolean isPublished) {
            this.isPublished = isPublished;
        }
    }

    public static class LivingAddImagesMessageEvent {
        public boolean isCompressImage;
        public String mediaType;

        public LivingAddImagesMessageEvent(boolean isCompressImage, String mediaType) {
            this.isCompressImage = isCompressImage;
            this.mediaType = mediaType;
        }
    }

    public static class LivingModifySucessMessageEvent {
        public boolean isSucess;

        public LivingModifySucessMessageEvent(boolean isSucess) {
            this.isSucess = isSucess;
        }
    }

    public static class LivingVideoTopMediaMessageEvent {
        public String takeVideofilename;


        public LivingVideoTopMediaMessageEvent(String takeVideofilename) {
            this.takeVideofilename = takeVideofilename;
        }
    }

    /**
     * Like the outer class, this and the other nested events keep their values per instance, so
     * two events posted together do not overwrite each other.
     */
    public static class ManuDetailRefreshEvent {
        public boolean isRefresh;

        public ManuDetailRefreshEvent(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }
    }

    public static class AuditManuMessageEvent {
        public boolean isCHecked;
        public String articleId;

        public AuditManuMessageEvent(boolean isCHecked, String articleId) {
            this.isCHecked = isCHecked;
            this.articleId = articleId;
        }
    }

    /**
     * This event has no fields, so its class alone is the signal.
     */
    public static class ColumnCompleteMessageEvent {
    }
}
