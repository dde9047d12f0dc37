package com.ralsatix.shihaoo.main.v3.entity;

/**
 * Whole reply of story/create (not wrapped in BaseModel): the new story's id is in data.
 */
public class StoryCreateBean {
    public int status_code;
    public Data data;

    public int getStory_id() {
        return data == null ? 0 : data.story_id;
    }

    public static class Data {
        public int story_id;
    }
}
