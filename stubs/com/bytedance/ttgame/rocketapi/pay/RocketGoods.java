// Stand-in for the game SDK: the answer to a goods query: whether it succeeded, its code and message, and the goods.
package com.bytedance.ttgame.rocketapi.pay;

import java.util.ArrayList;
import java.util.List;

public class RocketGoods {
    public boolean success;
    public int code;
    public String msg;
    public final GoodsList rocketGoods = new GoodsList();

    public RocketGoods(boolean success, int code, String msg) {
        this.success = success;
        this.code = code;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public GoodsList getRocketGoods() {
        return rocketGoods;
    }

    /** The goods of the answer, as its first component. */
    public static class GoodsList {
        public final List<Goods> goods = new ArrayList<>();

        public List<Goods> component1() {
            return goods;
        }
    }
}
