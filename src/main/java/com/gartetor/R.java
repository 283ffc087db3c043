package com.gartetor;

public final class R {
}
