// Stand-in for the network library's navigate ad model: the member the splash uses.
package com.bazooka.networklibs.core.model;

public class Advertisement {
    private String local;

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }
}
