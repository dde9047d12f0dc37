package com.ralsatix.shihaoo.main.v2.entity;

import java.util.List;

/**
 * A recommended business (home for the elderly) row with its first goods.
 */
public class OldHome implements HomeListTypeInterface {
    public int id;
    public int getId() { return id; }
    public String hotel_name;
    public String getHotel_name() { return hotel_name; }
    public String avatar;
    public String getAvatar() { return avatar; }

    /** 1 shows the VIP mark. */
    public int is_v;
    public int getIs_v() { return is_v; }
    public String score;
    public String getScore() { return score; }
    public int sale_num;
    public int getSale_num() { return sale_num; }
    public List<OldHomeGoodsData> goods;
    public List<OldHomeGoodsData> getGoods() { return goods; }
    @Override public Type getType() { return Type.OLD_HOME; }
}
