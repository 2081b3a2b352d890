// Stand-in for the Aliyun player's com.aliyun.player.bean.InfoBean: the playback information
// handed to IPlayer.OnInfoListener (the app reads none of it).
package com.aliyun.player.bean;

public class InfoBean {
}
