package j$.time;

import j$.util.Objects;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.Serializable;

public final class r implements j$.time.temporal.m, j$.time.temporal.p, Comparable, Serializable {
    private static final long serialVersionUID = 2287754244819255394L;

    static {
        j firstDateTime = j.c;
        A firstOffset = A.g;
        firstDateTime.getClass();
        C(firstDateTime, firstOffset);
        j secondDateTime = j.d;
        A secondOffset = A.f_3;
        secondDateTime.getClass();
        C(secondDateTime, secondOffset);
    }

    private final j a;
    private final A b_3;

    @Override
    public final int k(j$.time.temporal.r field) {
        if (field instanceof j$.time.temporal.ChronoField) {
            switch ((j$.time.temporal.ChronoField) field) {
                case INSTANT_SECONDS:
                    throw new j$.time.temporal.v("Invalid field 'InstantSeconds' for get() method, use getLong() instead");
                case OFFSET_SECONDS:
                    return b_3.I();
                default:
                    return this.a.k(field);
            }
        }
        return j$.time.temporal.n.a(this, field);
    }

    @Override
    public final int compareTo(Object obj) {
        int compare;
        r other = (r) obj;
        A otherOffset = other.b_3;
        A offset = this.b_3;
        boolean equals = offset.equals(otherOffset);
        j otherDateTime = other.a;
        j dateTime = this.a;
        if (equals) {
            compare = dateTime.x(otherDateTime);
        } else {
            Objects.requireNonNull(dateTime);
            compare = Long.compare(j$.time.chrono.i.n(dateTime, offset), j$.time.chrono.i.n(otherDateTime, other.b_3));
            if (compare == 0) {
                compare = dateTime.b().H() - otherDateTime.b().H();
            }
        }
        return compare == 0 ? dateTime.x(otherDateTime) : compare;
    }

    public static r C(j dateTime, A offset) {
        return new r(dateTime, offset);
    }

    static r E(ObjectInput input) throws IOException {
        j initDateTime = j.c;
        h initDate = h.d_2;
        return C(j.K(h.N(input.readInt(), input.readByte(), input.readByte()), l.R(input)), A.N(input));
    }

    @Override
    public final j$.time.temporal.m d(long value, j$.time.temporal.r field) {
        if (!(field instanceof j$.time.temporal.ChronoField)) {
            return (r) field.n(this, value);
        }
        j$.time.temporal.ChronoField chronoField = (j$.time.temporal.ChronoField) field;
        int ordinal = chronoField.ordinal();
        A offset = this.b_3;
        j dateTime = this.a;
        switch (ordinal) {
            case 28:
                Instant instant = Instant.ofEpochSecond(value, dateTime.E());
                Objects.requireNonNull(instant, "instant");
                Objects.requireNonNull(offset, "zone");
                A zoneOffset = offset.C().d(instant);
                return new r(j.L(instant.getEpochSecond(), instant.D(), zoneOffset), zoneOffset);
            case 29:
                return G(dateTime, A.L(chronoField.w(value)));
            default:
                return G(dateTime.d(value, field), offset);
        }
    }

    private r(j dateTime, A offset) {
        this.a = (j) Objects.requireNonNull(dateTime, "dateTime");
        this.b_3 = (A) Objects.requireNonNull(offset, "offset");
    }

    private r G(j dateTime, A offset) {
        if (this.a == dateTime && this.b_3.equals(offset)) {
            return this;
        }
        return new r(dateTime, offset);
    }

    @Override
    public final boolean f(j$.time.temporal.r field) {
        return (field instanceof j$.time.temporal.ChronoField) || (field != null && field.m(this));
    }

    @Override
    public final j$.time.temporal.w n(j$.time.temporal.r field) {
        if (!(field instanceof j$.time.temporal.ChronoField)) {
            return field.s(this);
        }
        if (field == j$.time.temporal.ChronoField.INSTANT_SECONDS || field == j$.time.temporal.ChronoField.OFFSET_SECONDS) {
            return ((j$.time.temporal.ChronoField) field).j();
        }
        return this.a.n(field);
    }

    @Override
    public final long s(j$.time.temporal.r field) {
        if (!(field instanceof j$.time.temporal.ChronoField)) {
            return field.k(this);
        }
        int ordinal = ((j$.time.temporal.ChronoField) field).ordinal();
        A offset = this.b_3;
        j dateTime = this.a;
        switch (ordinal) {
            case 28:
                Objects.requireNonNull(dateTime);
                return j$.time.chrono.i.n(dateTime, offset);
            case 29:
                return offset.I();
            default:
                return dateTime.s(field);
        }
    }

    @Override
    public final Object v(j$.time.temporal.t query) {
        if (query != j$.time.temporal.n.h() && query != j$.time.temporal.n.j()) {
            return query == j$.time.temporal.n.k() ? null : query == j$.time.temporal.n.f() ? this.a.P() : query == j$.time.temporal.n.g() ? this.a.b() : query == j$.time.temporal.n.e() ? j$.time.chrono.u.d : query == j$.time.temporal.n.i() ? j$.time.temporal.ChronoUnit.NANOS : query.a(this);
        }
        return this.b_3;
    }

    public final j F() {
        return this.a;
    }

    @Override
    public final j$.time.temporal.m w(j$.time.temporal.m temporal) {
        return temporal.d(this.a.P().t(), j$.time.temporal.ChronoField.EPOCH_DAY).d(this.a.b().S(), j$.time.temporal.ChronoField.NANO_OF_DAY).d(this.b_3.I(), j$.time.temporal.ChronoField.OFFSET_SECONDS);
    }

    @Override
    public final j$.time.temporal.m m(h date) {
        return G(this.a.R(date), this.b_3);
    }

    @Override
    public final r e(long amount, j$.time.temporal.u unit) {
        if (unit instanceof j$.time.temporal.ChronoUnit) {
            return G(this.a.e(amount, unit), this.b_3);
        }
        return (r) unit.j(this, amount);
    }

    @Override
    public final j$.time.temporal.m j(long amount, j$.time.temporal.ChronoUnit unit) {
        if (amount == Long.MIN_VALUE) {
            return e(Long.MAX_VALUE, unit).e(1L, unit);
        }
        return e(-amount, unit);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof r) {
            r other = (r) obj;
            if (this.a.equals(other.a) && this.b_3.equals(other.b_3)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.a.hashCode() ^ this.b_3.hashCode();
    }

    @Override
    public final String toString() {
        return this.a.toString() + this.b_3.toString();
    }

    private Object writeReplace() {
        return new u((byte) 10, this);
    }

    private void readObject(ObjectInputStream stream) throws InvalidObjectException {
        throw new InvalidObjectException("Deserialization via serialization delegate");
    }

    final void writeExternal(ObjectOutput output) throws IOException {
        this.a.T(output);
        this.b_3.O(output);
    }
}
