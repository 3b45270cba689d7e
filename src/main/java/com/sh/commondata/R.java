package com.sh.commondata;

public final class R {
    private R() {
    }
}
