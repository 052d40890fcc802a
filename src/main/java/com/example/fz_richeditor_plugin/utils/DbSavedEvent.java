/*
 * Pairs a string tag with any payload object; constructors leave unset fields null.
 */
package com.example.fz_richeditor_plugin.utils;

public class DbSavedEvent {

    public String tag;
    public Object obj;
    public DbSavedEvent(Object obj, String tag){
        this.tag = tag;
        this.obj = obj;
    }

    public DbSavedEvent(){

    }

    public DbSavedEvent(String tag){
        this.tag = tag;
    }

}
