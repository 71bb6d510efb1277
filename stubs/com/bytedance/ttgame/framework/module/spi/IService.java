// Stand-in for the game SDK: the type of every service component it hands out.
package com.bytedance.ttgame.framework.module.spi;

public interface IService {
}
