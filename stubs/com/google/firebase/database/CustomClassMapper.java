// Stands in for Firebase Realtime Database's object mapper (core.utilities.encoding.CustomClassMapper): beans, maps and lists to plain values and back, honouring @PropertyName and @Exclude.
package com.google.firebase.database;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class CustomClassMapper {
    private static final Map<Class<?>, BeanMapper<?>> MAPPERS = new ConcurrentHashMap<>();

    private CustomClassMapper() {
    }

    /** Converts an object to what the database stores: null, String, Boolean, Long, Double, Map or List. */
    static Object convertToPlainJavaTypes(Object o) {
        return serialize(o);
    }

    static <T> T convertToCustomClass(Object o, Class<T> clazz) {
        return deserializeToClass(o, clazz);
    }

    static <T> T convertToCustomClass(Object o, GenericTypeIndicator<T> indicator) {
        Type superclass = indicator.getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType
                && ((ParameterizedType) superclass).getRawType().equals(GenericTypeIndicator.class)) {
            return deserializeToType(o, ((ParameterizedType) superclass).getActualTypeArguments()[0]);
        }
        throw new DatabaseException("Not a direct subclass of GenericTypeIndicator: " + superclass);
    }

    @SuppressWarnings("unchecked")
    private static Object serialize(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) {
            return o;
        } else if (o instanceof Number) {
            if (o instanceof Float || o instanceof Double) {
                double d = ((Number) o).doubleValue();
                if (d <= Long.MAX_VALUE && d >= Long.MIN_VALUE && Math.floor(d) == d) return (long) d;
                return d;
            }
            if (o instanceof Long || o instanceof Integer) return ((Number) o).longValue();
            throw new DatabaseException(String.format(
                    "Numbers of type %s are not supported, please use an int, long, float or double",
                    o.getClass().getSimpleName()));
        } else if (o instanceof Character) {
            throw new DatabaseException("Characters are not supported, please use Strings");
        } else if (o instanceof Map) {
            Map<String, Object> result = new HashMap<>();
            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) o).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new DatabaseException("Maps with non-string keys are not supported");
                }
                result.put((String) entry.getKey(), serialize(entry.getValue()));
            }
            return result;
        } else if (o instanceof Collection) {
            if (!(o instanceof List)) {
                throw new DatabaseException("Serializing Collections is not supported, please use Lists instead");
            }
            List<Object> result = new ArrayList<>();
            for (Object item : (List<Object>) o) result.add(serialize(item));
            return result;
        } else if (o.getClass().isArray()) {
            throw new DatabaseException("Serializing Arrays is not supported, please use Lists instead");
        } else if (o instanceof Enum) {
            return ((Enum<?>) o).name();
        } else {
            return ((BeanMapper<Object>) mapperFor(o.getClass())).serialize(o);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T deserializeToType(Object o, Type type) {
        if (o == null) {
            return null;
        } else if (type instanceof ParameterizedType) {
            return deserializeToParameterizedType(o, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return deserializeToClass(o, (Class<T>) type);
        } else if (type instanceof WildcardType) {
            WildcardType wildcard = (WildcardType) type;
            if (wildcard.getLowerBounds().length > 0) {
                throw new DatabaseException("Generic lower-bounded wildcard types are not supported");
            }
            return deserializeToType(o, wildcard.getUpperBounds()[0]);
        } else if (type instanceof TypeVariable) {
            throw new DatabaseException("Generic type variables are not supported");
        }
        throw new DatabaseException("Unknown type encountered: " + type);
    }

    @SuppressWarnings("unchecked")
    private static <T> T deserializeToParameterizedType(Object o, ParameterizedType type) {
        Class<?> raw = (Class<?>) type.getRawType();
        if (List.class.isAssignableFrom(raw)) {
            if (!(o instanceof List)) {
                throw new DatabaseException("Expected a List while deserializing, but got a " + o.getClass());
            }
            Type itemType = type.getActualTypeArguments()[0];
            List<Object> result = new ArrayList<>();
            for (Object item : (List<Object>) o) result.add(deserializeToType(item, itemType));
            return (T) result;
        } else if (Map.class.isAssignableFrom(raw)) {
            Type keyType = type.getActualTypeArguments()[0];
            if (keyType instanceof WildcardType) keyType = ((WildcardType) keyType).getUpperBounds()[0];
            if (!String.class.equals(keyType)) {
                throw new DatabaseException("Only Maps with string keys are supported, but found Map with key type " + keyType);
            }
            Type valueType = type.getActualTypeArguments()[1];
            Map<String, Object> result = new HashMap<>();
            for (Map.Entry<String, Object> entry : expectMap(o).entrySet()) {
                result.put(entry.getKey(), deserializeToType(entry.getValue(), valueType));
            }
            return (T) result;
        } else if (Collection.class.isAssignableFrom(raw)) {
            throw new DatabaseException("Collections are not supported, please use Lists instead");
        }
        return deserializeToClass(o, (Class<T>) raw);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> T deserializeToClass(Object o, Class<T> clazz) {
        if (o == null) {
            return null;
        } else if (clazz.isPrimitive() || Number.class.isAssignableFrom(clazz)
                || Boolean.class.equals(clazz) || Character.class.equals(clazz)) {
            return (T) deserializeToPrimitive(o, clazz);
        } else if (String.class.equals(clazz)) {
            if (o instanceof String) return (T) o;
            throw new DatabaseException("Failed to convert value of type " + o.getClass().getName() + " to String");
        } else if (Object.class.equals(clazz)) {
            return (T) o;
        } else if (clazz.isArray()) {
            throw new DatabaseException("Converting to Arrays is not supported, please use Lists instead");
        } else if (clazz.isEnum()) {
            if (!(o instanceof String)) {
                throw new DatabaseException("Expected a String while deserializing to enum " + clazz
                        + " but got a " + o.getClass());
            }
            try {
                return (T) Enum.valueOf((Class) clazz, (String) o);
            } catch (IllegalArgumentException e) {
                throw new DatabaseException("Could not find enum value of " + clazz.getName() + " for value \"" + o + "\"");
            }
        } else if (Map.class.isAssignableFrom(clazz)) {
            return (T) new HashMap<>(expectMap(o));
        } else if (List.class.isAssignableFrom(clazz)) {
            if (o instanceof List) return (T) new ArrayList<>((List<Object>) o);
            throw new DatabaseException("Expected a List while deserializing, but got a " + o.getClass());
        } else if (Collection.class.isAssignableFrom(clazz)) {
            throw new DatabaseException("Collections are not supported, please use Lists instead");
        }
        return mapperFor(clazz).deserialize(expectMap(o));
    }

    private static Object deserializeToPrimitive(Object o, Class<?> clazz) {
        if (Integer.class.equals(clazz) || int.class.equals(clazz)) {
            if (o instanceof Integer) return o;
            if (o instanceof Long || o instanceof Double) {
                double value = ((Number) o).doubleValue();
                if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) return ((Number) o).intValue();
                throw new DatabaseException("Numeric value out of 32-bit integer range: " + value
                        + ". Did you mean to use a long or double instead of an int?");
            }
        } else if (Long.class.equals(clazz) || long.class.equals(clazz)) {
            if (o instanceof Integer || o instanceof Long) return ((Number) o).longValue();
            if (o instanceof Double) {
                double value = (Double) o;
                if (value >= Long.MIN_VALUE && value <= Long.MAX_VALUE) return (long) value;
                throw new DatabaseException("Numeric value out of 64-bit long range: " + value
                        + ". Did you mean to use a double instead of a long?");
            }
        } else if (Double.class.equals(clazz) || double.class.equals(clazz)) {
            // A Long is turned into a double here even when it cannot be held exactly. The library
            // throws a loss-of-precision error for a long that does not survive the round trip
            // through double.
            if (o instanceof Number) return ((Number) o).doubleValue();
        } else if (Float.class.equals(clazz) || float.class.equals(clazz)) {
            if (o instanceof Number) return ((Number) o).floatValue();
        } else if (Boolean.class.equals(clazz) || boolean.class.equals(clazz)) {
            if (o instanceof Boolean) return o;
        } else {
            throw new DatabaseException("Deserializing values to " + clazz.getSimpleName() + " is not supported");
        }
        throw new DatabaseException("Failed to convert a value of type " + o.getClass().getName()
                + " to " + clazz.getSimpleName());
    }

    /** A child list (keys "0", "1", …) is also accepted where a map is expected. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> expectMap(Object o) {
        if (o instanceof Map) return (Map<String, Object>) o;
        if (o instanceof List) {
            Map<String, Object> result = new HashMap<>();
            List<Object> list = (List<Object>) o;
            for (int i = 0; i < list.size(); i++) if (list.get(i) != null) result.put(String.valueOf(i), list.get(i));
            return result;
        }
        throw new DatabaseException("Expected a Map while deserializing, but got a " + o.getClass());
    }

    @SuppressWarnings("unchecked")
    private static <T> BeanMapper<T> mapperFor(Class<T> clazz) {
        BeanMapper<?> mapper = MAPPERS.get(clazz);
        if (mapper == null) {
            mapper = new BeanMapper<>(clazz);
            MAPPERS.put(clazz, mapper);
        }
        return (BeanMapper<T>) mapper;
    }

    /** Reads and writes a class's properties: public getters and fields, setters, and fields that match a property. */
    private static final class BeanMapper<T> {
        private final Class<T> clazz;
        private final Constructor<T> constructor;
        private final Map<String, String> properties = new HashMap<>(); // lower-cased name -> name
        private final Map<String, Method> getters = new HashMap<>();
        private final Map<String, Method> setters = new HashMap<>();
        private final Map<String, Field> fields = new HashMap<>();

        BeanMapper(Class<T> clazz) {
            this.clazz = clazz;
            Constructor<T> noArgs;
            try {
                noArgs = clazz.getDeclaredConstructor();
                noArgs.setAccessible(true);
            } catch (NoSuchMethodException e) {
                noArgs = null;
            }
            constructor = noArgs;
            for (Method method : clazz.getMethods()) {
                if (isGetter(method)) {
                    String name = propertyName(method);
                    // A second getter or field whose name differs only in case silently replaces
                    // the first entry in properties here. The library throws on such a case
                    // conflict.
                    properties.put(name.toLowerCase(Locale.US), name);
                    if (!getters.containsKey(name)) getters.put(name, accessible(method));
                }
            }
            for (Field field : clazz.getFields()) {
                int modifiers = field.getModifiers();
                if (!field.getDeclaringClass().equals(Object.class) && !Modifier.isStatic(modifiers)
                        && !Modifier.isTransient(modifiers) && !field.isAnnotationPresent(Exclude.class)) {
                    String name = propertyName(field);
                    properties.put(name.toLowerCase(Locale.US), name);
                }
            }
            Class<? super T> current = clazz;
            do {
                for (Method method : current.getDeclaredMethods()) {
                    if (isSetter(method)) {
                        String name = propertyName(method);
                        if (name.equals(properties.get(name.toLowerCase(Locale.US))) && !setters.containsKey(name)) {
                            setters.put(name, accessible(method));
                        }
                    }
                }
                for (Field field : current.getDeclaredFields()) {
                    String name = propertyName(field);
                    if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Exclude.class)
                            && properties.containsKey(name.toLowerCase(Locale.US)) && !fields.containsKey(name)) {
                        fields.put(name, accessible(field));
                    }
                }
                current = current.getSuperclass();
            } while (current != null && !current.equals(Object.class));
            if (properties.isEmpty()) {
                throw new DatabaseException("No properties to serialize found on class " + clazz.getName());
            }
        }

        Map<String, Object> serialize(T object) {
            Map<String, Object> result = new HashMap<>();
            for (String name : properties.values()) {
                Object value;
                try {
                    Method getter = getters.get(name);
                    if (getter != null) {
                        value = getter.invoke(object);
                    } else {
                        Field field = fields.get(name);
                        if (field == null) throw new IllegalStateException("Bean property without field or getter: " + name);
                        value = field.get(object);
                    }
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new DatabaseException("Failed to read property " + name + " of " + clazz.getName(), e);
                }
                result.put(name, CustomClassMapper.serialize(value));
            }
            return result;
        }

        T deserialize(Map<String, Object> values) {
            if (constructor == null) {
                throw new DatabaseException("Class " + clazz.getName() + " does not define a no-argument constructor.");
            }
            try {
                T instance = constructor.newInstance();
                for (Map.Entry<String, Object> entry : values.entrySet()) {
                    String name = entry.getKey();
                    Method setter = setters.get(name);
                    if (setter != null) {
                        setter.invoke(instance, CustomClassMapper.<Object>deserializeToType(
                                entry.getValue(), setter.getGenericParameterTypes()[0]));
                    } else {
                        // Neither @IgnoreExtraProperties nor @ThrowOnExtraProperties is read here,
                        // so an unknown property never throws. The library throws for a class
                        // marked @ThrowOnExtraProperties and otherwise logs a warning unless
                        // @IgnoreExtraProperties is present.
                        Field field = fields.get(name);
                        if (field != null) {
                            field.set(instance, CustomClassMapper.<Object>deserializeToType(entry.getValue(), field.getGenericType()));
                        }
                        // No setter or field: the extra property is ignored, as with @IgnoreExtraProperties.
                    }
                }
                return instance;
            } catch (InstantiationException | IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
                throw new DatabaseException("Failed to convert value to " + clazz.getName(), e);
            }
        }

        private static boolean isGetter(Method method) {
            String name = method.getName();
            return (name.startsWith("get") || name.startsWith("is"))
                    && !method.getDeclaringClass().equals(Object.class)
                    && Modifier.isPublic(method.getModifiers()) && !Modifier.isStatic(method.getModifiers())
                    && !method.getReturnType().equals(Void.TYPE) && method.getParameterTypes().length == 0
                    && !method.isBridge() && !method.isAnnotationPresent(Exclude.class)
                    && !isPlatformMember(method);
        }

        /** Members that platform types (e.g. Parcelable's hidden getStability()) bring are not bean properties. */
        private static boolean isPlatformMember(Method method) {
            String owner = method.getDeclaringClass().getName();
            return owner.startsWith("android.") || owner.startsWith("java.") || owner.startsWith("kotlin.");
        }

        private static boolean isSetter(Method method) {
            return method.getName().startsWith("set") && !method.getDeclaringClass().equals(Object.class)
                    && !Modifier.isStatic(method.getModifiers()) && method.getReturnType().equals(Void.TYPE)
                    && method.getParameterTypes().length == 1 && !method.isBridge()
                    && !method.isAnnotationPresent(Exclude.class);
        }

        private static String propertyName(Method method) {
            PropertyName annotation = method.getAnnotation(PropertyName.class);
            if (annotation != null) return annotation.value();
            String name = method.getName();
            String stripped = name.substring(name.startsWith("is") ? 2 : 3);
            char[] chars = stripped.toCharArray();
            for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
                chars[i] = Character.toLowerCase(chars[i]);
            }
            return new String(chars);
        }

        private static String propertyName(Field field) {
            PropertyName annotation = field.getAnnotation(PropertyName.class);
            return annotation != null ? annotation.value() : field.getName();
        }

        private static <A extends AccessibleObject> A accessible(A member) {
            member.setAccessible(true);
            return member;
        }
    }
}
