package com.ralsatix.shihaoo.main.v3.home.child;

public class BannerBean {
    public String img;
    public String url;
    public String name;
}
