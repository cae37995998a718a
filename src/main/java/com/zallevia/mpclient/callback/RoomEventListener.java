package com.zallevia.mpclient.callback;

public interface RoomEventListener {
    /**
     * Room event carrying one long value.
     */
    public abstract void onLongEvent(long l);

    /**
     * Room events that each carry one int value.
     */
    public abstract void onIntEvent(int i);

    public abstract void onSecondIntEvent(int i);

    public abstract void onThirdIntEvent(int i);

    public abstract void onFourthIntEvent(int i);
}
