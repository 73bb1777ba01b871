package net.tsz.afinal.http;

import java.util.LinkedHashMap;

/** Stand-in for the afinal library's form fields, which no registry serves; toString() reads {name=value, ...}. */
public class AjaxParams extends LinkedHashMap<String, String> {
}
