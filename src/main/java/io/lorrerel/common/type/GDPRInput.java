/*
 * Builds the GDPR input object for an Apollo GraphQL request and turns it into request fields. The
 * Builder collects each value wrapped in an Apollo Input, and build() passes those wrappers to the
 * constructor. marshaller() later reads the same wrappers and writes only those that were set. The
 * three wrappers never change after construction, so the hash code is computed once and cached.
 */
package io.lorrerel.common.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.List;

public final class GDPRInput implements InputType {
  /**
   * Each field keeps the Input wrapper instead of a raw value, so the marshaller can tell a field
   * that was never set from one set to null.
   */
  private final Input<Integer> status;

  private final Input<String> email_verified;

  private final Input<List<String>> checked_story_category_ids;

  /**
   * Cached hash code, filled on the first call to hashCode; the flag below records whether it has
   * been filled.
   */
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Package-private, so instances come from Builder.build(), whose Input setters reject null
   * wrappers.
   */
  GDPRInput(Input<Integer> status, Input<String> email_verified,
      Input<List<String>> checked_story_category_ids) {
    this.status = status;
    this.email_verified = email_verified;
    this.checked_story_category_ids = checked_story_category_ids;

  }

  /**
   * Returns the wrapped value, which is null both when the field was never set and when it was set
   * to null.
   */
  public Integer status() {
    return this.status.value;
  }

  public String email_verified() {
    return this.email_verified.value;
  }

  public List<String> checked_story_category_ids() {
    return this.checked_story_category_ids.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Skipping undefined wrappers leaves unset fields out of the written input entirely.
        if (status.defined) {
          writer.writeInt("status", status.value);
        }
        if (email_verified.defined) {
          writer.writeString("email_verified", email_verified.value);
        }
        if (checked_story_category_ids.defined) {
          // A defined but null list is written as null; otherwise each id is written as a string
          // item, in list order.
          writer.writeList("checked_story_category_ids", checked_story_category_ids.value != null ? new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (String $item : checked_story_category_ids.value) {
                listItemWriter.writeString($item);
              }
            }
          } : null);
        }
      }
    };
  }

  @Override
  public int hashCode() {
    // Hash worked through: h = ((1*1000003 ^ hash(status))*1000003 ^ hash(email_verified))*1000003
    // ^ hash(ids), with int overflow wrapping around.
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= status.hashCode();
      h *= 1000003;
      h ^= email_verified.hashCode();
      h *= 1000003;
      h ^= checked_story_category_ids.hashCode();
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof GDPRInput) {
      GDPRInput that = (GDPRInput) o;
      // Compares the Input wrappers, not the raw values, using the same three fields that hashCode
      // uses.
      return this.status.equals(that.status)
       && this.email_verified.equals(that.email_verified)
       && this.checked_story_category_ids.equals(that.checked_story_category_ids);
    }
    return false;
  }

  public static final class Builder {
    /**
     * Every field starts absent, so an untouched builder produces an input that writes no fields.
     */
    private Input<Integer> status = Input.absent();

    private Input<String> email_verified = Input.absent();

    private Input<List<String>> checked_story_category_ids = Input.absent();

    Builder() {
    }

    /**
     * Input.fromNullable wraps the argument even when it is null, so passing null here is not the
     * same as never calling this setter.
     */
    public Builder status(Integer status) {
      this.status = Input.fromNullable(status);
      return this;
    }

    public Builder email_verified(String email_verified) {
      this.email_verified = Input.fromNullable(email_verified);
      return this;
    }

    public Builder checked_story_category_ids(List<String> checked_story_category_ids) {
      this.checked_story_category_ids = Input.fromNullable(checked_story_category_ids);
      return this;
    }

    /**
     * Takes a ready-made wrapper, so a caller can pass Input.absent() to unset the field again; a
     * null wrapper fails checkNotNull.
     */
    public Builder statusInput(Input<Integer> status) {
      this.status = Utils.<Input<Integer>>checkNotNull(status, "status == null");
      return this;
    }

    public Builder email_verifiedInput(Input<String> email_verified) {
      this.email_verified = Utils.<Input<String>>checkNotNull(email_verified, "email_verified == null");
      return this;
    }

    public Builder checked_story_category_idsInput(
        Input<List<String>> checked_story_category_ids) {
      this.checked_story_category_ids = Utils.<Input<List<String>>>checkNotNull(checked_story_category_ids, "checked_story_category_ids == null");
      return this;
    }

    /**
     * Each call returns a new GDPRInput built from the builder's current wrappers, so one builder
     * can produce several inputs.
     */
    public GDPRInput build() {
      return new GDPRInput(status, email_verified, checked_story_category_ids);
    }
  }
}
