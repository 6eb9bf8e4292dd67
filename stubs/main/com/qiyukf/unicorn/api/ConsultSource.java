// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn.api), which no registry serves:
// where a service chat was opened from.
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public final String uri;
    public final String title;
    public final String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
