/*
 * Holds an outgoing command as oid, cmd, tid and two String-to-String maps, params and in. Unlike
 * InParams, whose maps take Object values, these maps accept only text, so numbers or nested
 * structures must be turned into strings first. The setters keep the caller's map references.
 */
package cloud.dravenix.speedcnx.jsonbean;

import java.util.Map;

public class RequestJson {
    private String oid;
    private String cmd;
    private Map<String, String> params;
    private String tid;
    private Map<String, String> in;

    public String getOid() {
        return oid;
    }

    public String getCmd() {
        return cmd;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getTid() {
        return tid;
    }

    public Map<String, String> getIn() {
        return in;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setIn(Map<String, String> in) {
        this.in = in;
    }
}
