// Stand-in for Forge's net.minecraftforge.eventbus.EventBus (plain host stand-in for argmod; not shipped).
package net.minecraftforge.eventbus;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** The host's event bus: listeners sorted by priority (then by order of registration). */
public class EventBus implements IEventBus {
    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> handler) {
    }

    private final String name;
    private final List<Listener> listeners = new ArrayList<>();

    public EventBus(String name) {
        this.name = name;
    }

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> start = isClass ? (Class<?>) target : target.getClass();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = start; c != null && c != Object.class; c = isClass ? null : c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null || !seen.add(m.getName() + List.of(m.getParameterTypes()))) continue;
                if (Modifier.isStatic(m.getModifiers()) != isClass) {
                    throw new IllegalArgumentException("@SubscribeEvent method " + m + (isClass
                            ? " must be static to register its class" : " must not be static to register an instance"));
                }
                if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                    throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take one Event argument");
                }
                m.setAccessible(true);
                Object receiver = isClass ? null : target;
                add(new Listener(m.getParameterTypes()[0], sub.priority(), sub.receiveCanceled(),
                        e -> invoke(m, receiver, e)));
            }
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, listenerType(), consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        addListener(priority, false, listenerType(), consumer);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType,
                                              Consumer<T> consumer) {
        add(new Listener(eventType, priority, receiveCanceled, e -> consumer.accept((T) e)));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> now;
        synchronized (listeners) {
            now = List.copyOf(listeners);
        }
        for (Listener l : now) {
            if (l.type.isInstance(event) && (l.receiveCanceled || !event.isCanceled())) {
                l.handler.accept(event);
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    /** Host-side: how many listeners would receive an event of this class. */
    public int listenerCount(Class<? extends Event> eventType) {
        synchronized (listeners) {
            return (int) listeners.stream().filter(l -> l.type.isAssignableFrom(eventType)).count();
        }
    }

    @Override
    public String toString() {
        return "EventBus[" + name + "]";
    }

    private void add(Listener listener) {
        synchronized (listeners) {
            listeners.add(listener);
            listeners.sort(Comparator.comparing(Listener::priority));
        }
    }

    private static void invoke(Method m, Object receiver, Event event) {
        try {
            m.invoke(receiver, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error err) throw err;
            throw new RuntimeException(e.getCause());
        }
    }

    /**
     * The event type of a lambda or method reference passed to addListener: read from the calling
     * method's class file, at the invokedynamic that built the consumer right before the call
     * (its instantiated method type is the consumer's real parameter type).
     */
    @SuppressWarnings("unchecked")
    private static <T> Class<T> listenerType() {
        StackWalker.StackFrame frame = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
                .walk(s -> s.filter(f -> f.getDeclaringClass() != EventBus.class).findFirst()).orElseThrow();
        Class<?> caller = frame.getDeclaringClass();
        String file = caller.getName().substring(caller.getName().lastIndexOf('.') + 1) + ".class";
        try (InputStream raw = caller.getResourceAsStream(file)) {
            if (raw == null) throw new IOException("no class file " + file);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(raw.readAllBytes()));
            in.skipBytes(8);
            int count = in.readUnsignedShort();
            String[] utf = new String[count];
            int[] ref = new int[count];
            for (int i = 1; i < count; i++) {
                int tag = in.readUnsignedByte();
                switch (tag) {
                    case 1 -> utf[i] = in.readUTF();
                    case 3, 4 -> in.skipBytes(4);
                    case 5, 6 -> { in.skipBytes(8); i++; }
                    case 7, 8, 16, 19, 20 -> ref[i] = in.readUnsignedShort();
                    case 15 -> { in.skipBytes(1); ref[i] = in.readUnsignedShort(); }
                    default -> { ref[i] = in.readUnsignedShort(); in.skipBytes(2); }
                }
            }
            in.skipBytes(6);
            in.skipBytes(2 * in.readUnsignedShort());
            skipMembers(in);
            byte[] code = null;
            for (int m = in.readUnsignedShort(); m > 0; m--) {
                in.skipBytes(2);
                boolean here = utf[in.readUnsignedShort()].equals(frame.getMethodName())
                        & utf[in.readUnsignedShort()].equals(frame.getDescriptor());
                for (int a = in.readUnsignedShort(); a > 0; a--) {
                    String attr = utf[in.readUnsignedShort()];
                    int len = in.readInt();
                    if (here && attr.equals("Code")) {
                        in.skipBytes(4);
                        code = in.readNBytes(in.readInt());
                        in.skipBytes(len - 8 - code.length);
                    } else {
                        in.skipBytes(len);
                    }
                }
            }
            int bci = frame.getByteCodeIndex();
            if (code == null || bci < 5 || (code[bci - 5] & 0xff) != 0xba) {
                throw new IOException("the consumer is not a lambda or method reference written in the call");
            }
            int bootstrap = ref[((code[bci - 4] & 0xff) << 8) | (code[bci - 3] & 0xff)];
            for (int a = in.readUnsignedShort(); a > 0; a--) {
                String attr = utf[in.readUnsignedShort()];
                int len = in.readInt();
                if (!attr.equals("BootstrapMethods")) {
                    in.skipBytes(len);
                    continue;
                }
                int methods = in.readUnsignedShort();
                for (int b = 0; b < methods; b++) {
                    in.skipBytes(2);
                    int[] args = new int[in.readUnsignedShort()];
                    for (int k = 0; k < args.length; k++) args[k] = in.readUnsignedShort();
                    if (b == bootstrap) {
                        String desc = utf[ref[args[2]]];
                        String type = desc.substring(2, desc.indexOf(';')).replace('/', '.');
                        Class<?> found = Class.forName(type, false, caller.getClassLoader());
                        if (!Event.class.isAssignableFrom(found)) throw new IOException(found + " is not an Event");
                        return (Class<T>) found;
                    }
                }
            }
            throw new IOException("no bootstrap method " + bootstrap);
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            throw new IllegalArgumentException("Cannot find the event type of the listener added in " + caller.getName()
                    + "." + frame.getMethodName() + "; use addListener(priority, receiveCanceled, type, consumer)", e);
        }
    }

    private static void skipMembers(DataInputStream in) throws IOException {
        for (int m = in.readUnsignedShort(); m > 0; m--) {
            in.skipBytes(6);
            for (int a = in.readUnsignedShort(); a > 0; a--) {
                in.skipBytes(2);
                in.skipBytes(in.readInt());
            }
        }
    }
}
