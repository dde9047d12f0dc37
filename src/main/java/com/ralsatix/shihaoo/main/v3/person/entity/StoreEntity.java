package com.ralsatix.shihaoo.main.v3.person.entity;

import com.ralsatix.shihaoo.main.v2.entity.OldHomeGoodsData;
import java.util.List;

/**
 * One page of stores: those bound to the user first, then the others.
 */
public class StoreEntity {
    public List<StoreBean> binding_list;
    public List<StoreBean> list;

    public static class StoreBean {
        public int id;
        public int getId() { return id; }
        public String hotel_name;
        public String getHotel_name() { return hotel_name; }
        public String avatar;
        public String getAvatar() { return avatar; }
        public String accompany_info;
        public String getAccompany_info() { return accompany_info; }
        public int is_v;
        public int getIs_v() { return is_v; }
        public double score;
        public double getScore() { return score; }
        public int sale_num;
        public int getSale_num() { return sale_num; }
        public List<OldHomeGoodsData> goods;
        public List<OldHomeGoodsData> getGoods() { return goods; }
    }
}
