// Stand-in for the Umeng social SDK's com.umeng.socialize.bean.SocializeEntity: the shared item's descriptor.
package com.umeng.socialize.bean;

public class SocializeEntity {

    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
