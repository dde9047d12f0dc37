package com.ralsatix.shihaoo.main.v3.entity;

import java.util.List;

/**
 * A pension red packet: the giver, all opening records and the share info.
 */
public class RedPacketBean {
    public int count;
    public int unopened_count;
    public RedPacketInfo red_packet_info;
    public List<Record> all_record;
    public ShareInfo share_info;

    public static class RedPacketInfo {
        public String avatar;
        public String gave_pension_amount;
    }

    public static class Record {
        public String amount;
        public String created_at;

        /** 1 when the record is the current user's own. */
        public int is_oneself;
        public OpenUser open_user;

        public static class OpenUser {
            public String avatar;
            public String nickname;
        }
    }

    public static class ShareInfo {
        public String title;
        public String description;
        public String img_url;
        public String share_url;
        public String default_url;
    }
}
