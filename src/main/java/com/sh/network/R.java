package com.sh.network;

public final class R {
    private R() {
    }
}
