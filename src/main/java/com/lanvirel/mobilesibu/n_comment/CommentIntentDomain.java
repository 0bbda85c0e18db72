/*
 * Serializable holder of four public strings set once by the constructor; the fixed
 * serialVersionUID keeps serialized forms readable when the class is recompiled.
 */
package com.lanvirel.mobilesibu.n_comment;

import java.io.Serializable;

public class CommentIntentDomain implements Serializable {
    
    public String uid;
    public String id;
    public String title;
    public String type;
    private static final long serialVersionUID = 1;
    
    public CommentIntentDomain(String id,String uid,String type,String title){
        this.id = id;
        this.uid = uid;
        this.type = type;
        this.title=title;
    }
}
