/*
 * Holds one emoji string read from a JSON list.
 */
package com.fentaro.livettxn.http.bean;

/**
 * One entry of assets/emoji.json.
 */
public class EmojiBean {

    private String emoji;

    public String getEmoji() {
        return emoji;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }
}
