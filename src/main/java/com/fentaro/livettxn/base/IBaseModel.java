package com.fentaro.livettxn.base;

/**
 * Model基类
 */

public interface IBaseModel {
}
