// Stand-in for the host platform.
package kd.bos.context;

public class RequestContext {

    /**
     * One context shared by all threads, unlike the platform's per-request context.
     */
    private static final RequestContext CURRENT = new RequestContext();
    private long userId;
    private long orgId;

    public static void login(long userId, long orgId) {
        CURRENT.userId = userId;
        CURRENT.orgId = orgId;
    }

    public static RequestContext get() {
        return CURRENT;
    }

    public long getCurrUserId() {
        return userId;
    }

    public long getOrgId() {
        return orgId;
    }
}
