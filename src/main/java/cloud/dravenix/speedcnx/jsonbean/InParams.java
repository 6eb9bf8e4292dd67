/*
 * Holds an outgoing command as oid, cmd, tid and two maps, params and in, whose Object values can
 * carry nested maps, lists, numbers or text. The setters store the given map references, so edits
 * to the caller's map after setParams or setIn are visible through the getters.
 */
package cloud.dravenix.speedcnx.jsonbean;

import java.util.Map;

public class InParams {

    private String oid;
    private String cmd;
    private Map<String, Object> params;
    private String tid;
    private Map<String, Object> in;

    public String getOid() {
        return oid;
    }

    public String getCmd() {
        return cmd;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getTid() {
        return tid;
    }

    public Map<String, Object> getIn() {
        return in;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setIn(Map<String, Object> in) {
        this.in = in;
    }
}
