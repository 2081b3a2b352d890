// Stand-in for the Aliyun player's com.aliyun.player.nativeclass.TrackInfo: the track handed to
// IPlayer.OnTrackChangedListener (the app reads none of it).
package com.aliyun.player.nativeclass;

public class TrackInfo {
}
