package com.gartetor.scholarship;

public final class R {
}
