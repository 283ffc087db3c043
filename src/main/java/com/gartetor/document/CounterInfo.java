/*
 * Holds four int counters that all start at zero; second and third can be set and read, while
 * first and fourth only have setters.
 */
package com.gartetor.document;

public class CounterInfo {
	
    private int first = 0;
    private int second = 0;
    private int third = 0;
    private int fourth = 0;
    
    public void setFirst(int first) {
        this.first = first;
    }
    public int getSecond() {
        return second;
    }
    public void setSecond(int second) {
        this.second = second;
    }
    public int getThird() {
        return third;
    }
    public void setThird(int third) {
        this.third = third;
    }
    public void setFourth(int fourth) {
        this.fourth = fourth;
    }
}
