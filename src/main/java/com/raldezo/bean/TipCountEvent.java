/*
 * Carries a reminder count as a boxed Long, with a getter, a setter and a toString.
 */
package com.raldezo.bean;

/**
 * @ClassName: TipCountEvent
 * @Description: 提醒事件
 */
public class TipCountEvent
{
    // 提醒数
    public Long tipcount;

    /**
     * The boxed Long accepts null as-is; unboxing a null tipcount into a long throws
     * NullPointerException.
     */
    public TipCountEvent(Long tipcount)
    {
        this.tipcount = tipcount;
    }

    /**
     * Leaves tipcount null until setTipcount is called.
     */
    public TipCountEvent()
    {
    }

    public Long getTipcount()
    {
        return tipcount;
    }

    public void setTipcount(Long tipcount)
    {
        this.tipcount = tipcount;
    }

    @Override
    public String toString()
    {
        return "TipCountEvent [tipcount=" + tipcount + "]";
    }

}
