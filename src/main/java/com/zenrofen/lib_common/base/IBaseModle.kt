package com.zenrofen.lib_common.base

// 数据层标记接口
interface IBaseModle
