package com.ralsatix.shihaoo.main.v3.entity;

/**
 * Whole reply of story/create (not wrapped in BaseModel).
 */
public class StoryCreateBean {
    public int status_code;
    public int story_id;
}
