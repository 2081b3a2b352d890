// Stand-in for the Aliyun player's com.aliyun.player.AliPlayer: the player that
// AliPlayerFactory creates (all its calls are declared on IPlayer).
package com.aliyun.player;

public interface AliPlayer extends IPlayer {
}
