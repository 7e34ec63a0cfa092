package com.obvalio.chezhu;

// 空的占位类
public final class Placeholder {
}
