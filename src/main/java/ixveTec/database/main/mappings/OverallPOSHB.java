/*
 * One Hibernate factory is built when the class loads. currentSession lazily opens one session per
 * thread, and closeSession releases it, so the thread's next call opens a fresh session.
 */
package ixveTec.database.main.mappings;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * One SessionFactory built from /hibernate.cfg.xml, and one open session per thread.
 */
public final class OverallPOSHB {

    private static final SessionFactory sessionFactory = new Configuration().configure().buildSessionFactory();
    private static final ThreadLocal<Session> session = new ThreadLocal<Session>();

    private OverallPOSHB() {
    }

    public static Session currentSession() {
        Session s = session.get();
        if (s == null) {
            s = sessionFactory.openSession();
            session.set(s);
        }
        return s;
    }

    public static void closeSession() {
        Session s = session.get();
        // The slot is cleared before close, so even a close that fails leaves no stale session
        // behind for this thread.
        session.set(null);
        if (s != null) s.close();
    }
}
