/*
 * Lombok @Data generates accessors, equals, hashCode and toString for these three fields.
 */
package com.cydarex.demo.bean;

import lombok.Data;

@Data
public class CgPictureBean {
    int type;
    int resId;
    String path;
}
