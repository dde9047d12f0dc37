/*
 * Holds a story detail: its title and image, view and praise statistics, the author, the hottest
 * dynamic, the invited participants and the per-dynamic praise entries. Only InvitationsInfoBean
 * is Serializable, so participant entries can be passed on through serialization, but the outer
 * class and the other nested types cannot.
 */
package com.ralsatix.shihaoo.social.story.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of a story: its author, hottest dynamic, participants and the praise curve of its
 * dynamics.
 */
public class StoryDetailBean {
    public String title;
    public String img_url;
    public String created_at;

    /** 0 while the story runs. */
    public int end_at;
    public int sum_view_num;
    public int max_view_num;
    public int max_view_day;
    public int max_praise_num;
    public AuthorInfoBean author_info;
    public HotBean hot;
    public List<InvitationsInfoBean> invitations_info;
    public List<EventDetailsBean> event_details;

    public static class AuthorInfoBean {
        public int id;
        public String nickname;
        public String avatar;
    }

    public static class HotBean {
        public int id;
        public String title;
        public String img_url;
        public int view_num;
        public int praise_num;
    }

    public static class InvitationsInfoBean implements Serializable {
        public int id;
        public String nickname;
        public String avatar;
        /**
         * isAuthor below is never filled from parsed data here, so it stays false until the caller
         * marks the author's entry.
         */
        public int follow_status;

        /** Local: the story's author, shown first. */
        public boolean isAuthor;
    }

    public static class EventDetailsBean {
        public int id;
        public String img_url;
        public String created_at;
        /**
         * Each entry pairs a dynamic's image with its creation time and praise count.
         */
        public int praise_num;
    }
}
