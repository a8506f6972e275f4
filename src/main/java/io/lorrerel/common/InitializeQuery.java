/*
 * Describes one GraphQL query that sends a project id and a store id and gets back a single
 * initialize object, then turns the JSON reply into an immutable tree of Java value classes. A
 * caller builds an InitializeQuery, which wraps the two ids in Variables. The library then builds
 * the request body from QUERY_DOCUMENT, OPERATION_ID and those variables. On a reply, parse hands
 * the bytes to the library parser, which runs Data.Mapper; each Mapper reads fields through its
 * class's $responseFields array and passes nested objects to child Mappers, while marshaller
 * methods walk the same arrays to write a tree back out.
 */
package io.lorrerel.common;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Data appears as both the first and second type argument, so the parsed data and the data given
 * to callers are one type, which is why wrapData can return its argument unchanged. An instance
 * holds only its immutable variables, so one query object can be parsed against any number of
 * replies, and two queries differ only by the ids they carry.
 */
public final class InitializeQuery implements Query<InitializeQuery.Data, InitializeQuery.Data, InitializeQuery.Variables> {
  /**
   * Fixed identifier returned by operationId(). The request composer can send it to name this
   * operation when autoPersistQueries is requested. Nothing in this class derives it from
   * QUERY_DOCUMENT, so it is an opaque value kept beside the query text rather than checked
   * against it.
   */
  public static final String OPERATION_ID = "c1a32c35a3e2d32685c2f0a98da7ab4b08dcddfe2b9bc1203f72e9027dccd686";

  /**
   * Built once at class load. QueryDocumentMinifier.minify collapses the indentation and line
   * breaks, so the request carries a compact document. Each field named here has a matching
   * ResponseField entry in one of the nested classes. Every selection asks for __typename because
   * every class below treats that field as required; dropping it from a selection makes that
   * class's constructor reject the null the mapper then reads. A field added here but not to the
   * matching $responseFields, constructor and Mapper is never read into Java objects.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query Initialize($projectId: String!, $storeId: String!) {\n"
        + "  initialize(projectId: $projectId, storeId: $storeId) {\n"
        + "    __typename\n"
        + "    platform\n"
        + "    country\n"
        + "    language\n"
        + "    remote_ip\n"
        + "    sendbox\n"
        + "    project {\n"
        + "      __typename\n"
        + "      app_id {\n"
        + "        __typename\n"
        + "        google\n"
        + "        one\n"
        + "        galaxy\n"
        + "      }\n"
        + "      public_key {\n"
        + "        __typename\n"
        + "        google\n"
        + "        one\n"
        + "      }\n"
        + "      ncp {\n"
        + "        __typename\n"
        + "        objectstorage_access_key\n"
        + "        objectstorage_secret_key\n"
        + "        sens_push_service_id\n"
        + "        sens_push_access_key\n"
        + "        sens_push_secret_key\n"
        + "      }\n"
        + "      hash_key\n"
        + "    }\n"
        + "    maintenance {\n"
        + "      __typename\n"
        + "      store {\n"
        + "        __typename\n"
        + "        google\n"
        + "        one\n"
        + "        galaxy\n"
        + "      }\n"
        + "      store_id\n"
        + "      message {\n"
        + "        __typename\n"
        + "        default\n"
        + "        lang\n"
        + "        value\n"
        + "      }\n"
        + "      url\n"
        + "    }\n"
        + "    update {\n"
        + "      __typename\n"
        + "      store_id\n"
        + "      version\n"
        + "      version_code\n"
        + "      is_force\n"
        + "      project_id {\n"
        + "        __typename\n"
        + "        app_id {\n"
        + "          __typename\n"
        + "          google\n"
        + "          one\n"
        + "          galaxy\n"
        + "        }\n"
        + "      }\n"
        + "    }\n"
        + "    itemlist {\n"
        + "      __typename\n"
        + "      google {\n"
        + "        __typename\n"
        + "        store_item_id\n"
        + "      }\n"
        + "      one {\n"
        + "        __typename\n"
        + "        store_item_id\n"
        + "      }\n"
        + "      galaxy {\n"
        + "        __typename\n"
        + "        store_item_id\n"
        + "      }\n"
        + "    }\n"
        + "    config {\n"
        + "      __typename\n"
        + "      key\n"
        + "      value\n"
        + "    }\n"
        + "  }\n"
        + "}"
  );

  /**
   * Single shared instance returned by name(). Its value matches the operation name written after
   * the query keyword in QUERY_DOCUMENT, so the two change together.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "Initialize";
    }
  };

  /**
   * Final, and Variables has no setters, so the ids a query sends can't change after construction;
   * every call to variables() returns this same object.
   */
  private final InitializeQuery.Variables variables;

  /**
   * Both ids are checked before Variables is built, so a null id fails here, in the caller's code,
   * rather than later when the request body is written. Only null is rejected: an empty string
   * passes both checks and is sent as given.
   */
  public InitializeQuery(@NotNull String projectId, @NotNull String storeId) {
    Utils.checkNotNull(projectId, "projectId == null");
    Utils.checkNotNull(storeId, "storeId == null");
    variables = new InitializeQuery.Variables(projectId, storeId);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Returns the stored object itself each time, not a copy; since Variables exposes only getters
   * and a read-only map, callers can't alter it through this reference.
   */
  @Override
  public InitializeQuery.Variables variables() {
    return variables;
  }

  /**
   * Hands out a fresh Data.Mapper on each call. Each Mapper creates its child mappers in its own
   * final fields, so a single call yields a complete reader tree for the whole reply, and no
   * mapper state is shared between calls.
   */
  @Override
  public ResponseFieldMapper<InitializeQuery.Data> responseFieldMapper() {
    return new InitializeQuery.Data.Mapper();
  }

  /**
   * The Builder constructor is package-private, so outside this package this is the only way to
   * get one; the new builder starts with both ids null.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * All parse overloads end here. The library parser reads the reply from source, builds the data
   * object through responseFieldMapper(), and returns it in a Response together with whatever
   * errors the reply carries. IOException from the source passes straight out to the caller.
   */
  @Override
  public Response<InitializeQuery.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Copies the bytes into a new local okio Buffer so the ByteString form can reuse the
   * BufferedSource path; no other state is touched, so the call behaves the same whichever form a
   * caller picks.
   */
  @Override
  public Response<InitializeQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * Uses ScalarTypeAdapters.DEFAULT. Every field this query reads is declared with forString,
   * forBoolean, forObject or forList, and both variables are strings, so no custom scalar adapter
   * is involved.
   */
  @Override
  public Response<InitializeQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Goes ByteString to Buffer to the two-argument BufferedSource form, so all four parse overloads
   * end in the same library parser call with the same mapper.
   */
  @Override
  public Response<InitializeQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Passes autoPersistQueries = false and withQueryDocument = true, so the body carries the full
   * query text together with the variables rather than relying on OPERATION_ID alone.
   */
  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  /**
   * Same flags as the overload above but with the default scalar adapters; keeping both on false
   * and true means the body doesn't depend on which form a caller picks.
   */
  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Lets the caller choose both flags. For example, autoPersistQueries = true with
   * withQueryDocument = false gives a body that names the operation by OPERATION_ID and leaves
   * QUERY_DOCUMENT out.
   */
  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries,
      final boolean withQueryDocument,
      ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Data is both the operation's data type and the wrapped type in the Query signature, so there
   * is nothing to convert and the same object is returned.
   */
  @Override
  public InitializeQuery.Data wrapData(InitializeQuery.Data data) {
    return data;
  }

  /**
   * Setters may be called in any order and any number of times; the last value given wins, and
   * nothing is checked until build(). The builder has no locking and keeps no link to the queries
   * it builds, so changing it after build() leaves earlier queries untouched.
   */
  public static final class Builder {
    private @NotNull String projectId;

    private @NotNull String storeId;

    /**
     * Package-private so that builders come from InitializeQuery.builder(); outside this package
     * that is the only entry point.
     */
    Builder() {
    }

    /**
     * Stores the value as given, null included, and returns this so calls can be chained; the null
     * check happens later, in build().
     */
    public Builder projectId(@NotNull String projectId) {
      this.projectId = projectId;
      return this;
    }

    public Builder storeId(@NotNull String storeId) {
      this.storeId = storeId;
      return this;
    }

    /**
     * Checks projectId first, so when both ids are missing only the projectId message is seen. The
     * constructor then checks both again, which is redundant here but keeps the constructor safe
     * to call directly. Each call makes a new query from the current values.
     */
    public InitializeQuery build() {
      Utils.checkNotNull(projectId, "projectId == null");
      Utils.checkNotNull(storeId, "storeId == null");
      return new InitializeQuery(projectId, storeId);
    }
  }

  /**
   * Carries the two query variables in the two forms the library asks for: a name-to-value map and
   * a marshaller that writes them as input fields. The fields and the map are filled once in the
   * constructor and never changed.
   */
  public static final class Variables extends Operation.Variables {
    private final @NotNull String projectId;

    private final @NotNull String storeId;

    /**
     * A LinkedHashMap keeps insertion order, so the map always lists projectId before storeId, the
     * same order the marshaller writes them. transient keeps it out of any Java serialization of
     * this object.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Package-private, so outside this package Variables come only from the query constructor or
     * Builder, both of which have already rejected null ids. The map keys must equal the
     * $projectId and $storeId names declared in QUERY_DOCUMENT, without the dollar sign, or the
     * server won't bind the values.
     */
    Variables(@NotNull String projectId, @NotNull String storeId) {
      this.projectId = projectId;
      this.storeId = storeId;
      this.valueMap.put("projectId", projectId);
      this.valueMap.put("storeId", storeId);
    }

    public @NotNull String projectId() {
      return projectId;
    }

    public @NotNull String storeId() {
      return storeId;
    }

    /**
     * Returns a read-only view over the internal map rather than a copy; callers can read it, but
     * a put on the view throws UnsupportedOperationException, so the stored ids stay as built.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes both ids as strings under the same names and in the same order as valueMap(); the
     * request composer calls this when writing the variables part of the body. A new anonymous
     * marshaller is made on each call and reads the final fields, so every call writes the same
     * two values.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("projectId", projectId);
          writer.writeString("storeId", storeId);
        }
      };
    }
  }

  /**
   * Root of the reply: the data object holds only the initialize field. Fields are package-private
   * and final, so Mappers in this file can build it directly and nothing can change it afterwards.
   */
  public static class Data implements Operation.Data {
    /**
     * The single entry describes the initialize field. Its arguments map records that projectId
     * and storeId come from the operation variables of the same names, so the library can
     * substitute the values from Variables when it needs the field's arguments, for example to
     * build a cache key. The fourth argument, true, marks the field optional, which is why Data
     * accepts null for it.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("initialize", "initialize", new UnmodifiableMapBuilder<String, Object>(2)
        .put("projectId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "projectId")
        .build())
        .put("storeId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "storeId")
        .build())
        .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null means the reply's initialize value was null; callers must check before walking into the
     * nested objects.
     */
    final @Nullable Initialize initialize;

    /**
     * Holds the text built by the first toString() call. Volatile lets another thread see the
     * finished string; two threads racing on the first call each build and store a string, so the
     * race only repeats work.
     */
    private transient volatile String $toString;

    /**
     * Meaningful only once $hashCodeMemoized is true; a separate flag is needed because 0 is a
     * valid hash and can't mark the not-yet-computed state.
     */
    private transient volatile int $hashCode;

    /**
     * Set after $hashCode is stored, so under the volatile ordering rules a thread that reads true
     * here also sees the stored hash.
     */
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Accepts null without a check, matching the optional flag on the initialize entry in
     * $responseFields.
     */
    public Data(@Nullable Initialize initialize) {
      this.initialize = initialize;
    }

    /**
     * 초기화 및 설정값 정보
     */
    public @Nullable Initialize initialize() {
      return this.initialize;
    }

    /**
     * Writes the initialize object back through the same ResponseField used for reading; a null
     * initialize is passed to writeObject as a null marshaller, so the field is written as null
     * rather than skipped.
     */
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeObject($responseFields[0], initialize != null ? initialize.marshaller() : null);
        }
      };
    }

    /**
     * Built once and reused. Nested objects add their own cached toString output, so the first
     * call on a root walks the whole tree and later calls are a field read.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "initialize=" + initialize
          + "}";
      }
      return $toString;
    }

    /**
     * Two Data objects are equal when both initialize fields are null or their initialize objects
     * are equal; the instanceof test also returns false for null.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.initialize == null) ? (that.initialize == null) : this.initialize.equals(that.initialize));
      }
      return false;
    }

    /**
     * Starts at 1, multiplies by 1000003 and XORs in the field's hash. With a null initialize the
     * result is 1 * 1000003 ^ 0 = 1000003; otherwise it is 1000003 ^ initialize.hashCode(). The
     * same field feeds equals(), so equal objects give equal hashes.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (initialize == null) ? 0 : initialize.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Turns a reader positioned on the data object into a Data; the child mapper is made once per
     * Mapper and reused for every read.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final Initialize.Mapper initializeFieldMapper = new Initialize.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject receives the field description and a callback; the callback gets a reader
        // scoped to the nested initialize object and delegates to initializeFieldMapper, so the
        // nested read never sees the outer fields.
        final Initialize initialize = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<Initialize>() {
          @Override
          public Initialize read(ResponseReader reader) {
            return initializeFieldMapper.map(reader);
          }
        });
        return new Data(initialize);
      }
    }
  }

  /**
   * Everything the initialize field returns: five scalar values, four nested objects and a list of
   * config entries. Only __typename is required; every other field may be null, and callers must
   * check each before use.
   */
  public static class Initialize {
    /**
     * marshaller() and Mapper.map() address these entries by index 0 to 10, so inserting or
     * reordering an entry shifts every later index and pairs names with the wrong values. Only the
     * __typename entry passes false as the optional flag; sendbox is the one Boolean, and config
     * is the one list.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("platform", "platform", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("country", "country", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("language", "language", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("remote_ip", "remote_ip", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("sendbox", "sendbox", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("project", "project", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("maintenance", "maintenance", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("update", "update", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("itemlist", "itemlist", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("config", "config", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @Nullable String platform;

    final @Nullable String country;

    final @Nullable String language;

    final @Nullable String remote_ip;

    final @Nullable Boolean sendbox;

    final @Nullable Project project;

    final @Nullable Maintenance maintenance;

    final @Nullable Update update;

    final @Nullable Itemlist itemlist;

    /**
     * Kept as the list the mapper produced, in reply order; duplicate keys aren't merged here, so
     * two entries with the same key both stay.
     */
    final @Nullable List<Config> config;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Initialize(@NotNull String __typename, @Nullable String platform,
        @Nullable String country, @Nullable String language, @Nullable String remote_ip,
        @Nullable Boolean sendbox, @Nullable Project project, @Nullable Maintenance maintenance,
        @Nullable Update update, @Nullable Itemlist itemlist, @Nullable List<Config> config) {
      // Only __typename is checked; a missing one stops construction with the given message, while
      // the other ten values are stored as given, null included. The config list reference is kept
      // as passed, not copied.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.platform = platform;
      this.country = country;
      this.language = language;
      this.remote_ip = remote_ip;
      this.sendbox = sendbox;
      this.project = project;
      this.maintenance = maintenance;
      this.update = update;
      this.itemlist = itemlist;
      this.config = config;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    /**
     * google or one or galaxy
     */
    public @Nullable String platform() {
      return this.platform;
    }

    /**
     * country code
     */
    public @Nullable String country() {
      return this.country;
    }

    /**
     * language code
     */
    public @Nullable String language() {
      return this.language;
    }

    /**
     * 사용자 IP 주소
     */
    public @Nullable String remote_ip() {
      return this.remote_ip;
    }

    /**
     * 샌드박스 허용 여부
     */
    public @Nullable Boolean sendbox() {
      return this.sendbox;
    }

    /**
     * 프로젝트 설정값
     */
    public @Nullable Project project() {
      return this.project;
    }

    /**
     * 점검 상태 및 메시지
     */
    public @Nullable Maintenance maintenance() {
      return this.maintenance;
    }

    /**
     * 업데이트 정보
     */
    public @Nullable Update update() {
      return this.update;
    }

    /**
     * 아이템 리스트
     */
    public @Nullable Itemlist itemlist() {
      return this.itemlist;
    }

    /**
     * 설정값 목록
     */
    public @Nullable List<Config> config() {
      return this.config;
    }

    /**
     * Writes the fields in array order: writeString or writeBoolean for scalars, writeObject with
     * the child's marshaller (or null when absent) for nested objects, and writeList for config.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], platform);
          writer.writeString($responseFields[2], country);
          writer.writeString($responseFields[3], language);
          writer.writeString($responseFields[4], remote_ip);
          writer.writeBoolean($responseFields[5], sendbox);
          writer.writeObject($responseFields[6], project != null ? project.marshaller() : null);
          writer.writeObject($responseFields[7], maintenance != null ? maintenance.marshaller() : null);
          writer.writeObject($responseFields[8], update != null ? update.marshaller() : null);
          writer.writeObject($responseFields[9], itemlist != null ? itemlist.marshaller() : null);
          // The ListWriter casts the raw items back to Config and writes each through its own
          // marshaller, so list order is kept; each element is expected to be non-null, since
          // $item.marshaller() is called on it directly.
          writer.writeList($responseFields[10], config, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (final Config $item : (List<Config>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
        }
      };
    }

    /**
     * Joins all eleven fields in declaration order; nested objects and the config list print
     * through their own toString, and null fields print as the word null.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Initialize{"
          + "__typename=" + __typename + ", "
          + "platform=" + platform + ", "
          + "country=" + country + ", "
          + "language=" + language + ", "
          + "remote_ip=" + remote_ip + ", "
          + "sendbox=" + sendbox + ", "
          + "project=" + project + ", "
          + "maintenance=" + maintenance + ", "
          + "update=" + update + ", "
          + "itemlist=" + itemlist + ", "
          + "config=" + config
          + "}";
      }
      return $toString;
    }

    /**
     * __typename is compared directly because the constructor never lets it be null; the rest go
     * through null-safe ternaries. The config lists compare element by element via List.equals, so
     * the same entries in a different order are unequal.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Initialize) {
        Initialize that = (Initialize) o;
        return this.__typename.equals(that.__typename)
         && ((this.platform == null) ? (that.platform == null) : this.platform.equals(that.platform))
         && ((this.country == null) ? (that.country == null) : this.country.equals(that.country))
         && ((this.language == null) ? (that.language == null) : this.language.equals(that.language))
         && ((this.remote_ip == null) ? (that.remote_ip == null) : this.remote_ip.equals(that.remote_ip))
         && ((this.sendbox == null) ? (that.sendbox == null) : this.sendbox.equals(that.sendbox))
         && ((this.project == null) ? (that.project == null) : this.project.equals(that.project))
         && ((this.maintenance == null) ? (that.maintenance == null) : this.maintenance.equals(that.maintenance))
         && ((this.update == null) ? (that.update == null) : this.update.equals(that.update))
         && ((this.itemlist == null) ? (that.itemlist == null) : this.itemlist.equals(that.itemlist))
         && ((this.config == null) ? (that.config == null) : this.config.equals(that.config));
      }
      return false;
    }

    /**
     * Each step multiplies the running value by 1000003 and XORs in the next field's hash, 0 for
     * null. After the first step h = 1000003 ^ __typename.hashCode(); the next multiplication
     * usually exceeds the int range and wraps silently, which only scrambles the bits and keeps
     * equal objects hashing alike.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (platform == null) ? 0 : platform.hashCode();
        h *= 1000003;
        h ^= (country == null) ? 0 : country.hashCode();
        h *= 1000003;
        h ^= (language == null) ? 0 : language.hashCode();
        h *= 1000003;
        h ^= (remote_ip == null) ? 0 : remote_ip.hashCode();
        h *= 1000003;
        h ^= (sendbox == null) ? 0 : sendbox.hashCode();
        h *= 1000003;
        h ^= (project == null) ? 0 : project.hashCode();
        h *= 1000003;
        h ^= (maintenance == null) ? 0 : maintenance.hashCode();
        h *= 1000003;
        h ^= (update == null) ? 0 : update.hashCode();
        h *= 1000003;
        h ^= (itemlist == null) ? 0 : itemlist.hashCode();
        h *= 1000003;
        h ^= (config == null) ? 0 : config.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * One child mapper per nested type, made with this Mapper and reused for every object it
     * reads, including every element of the config list.
     */
    public static final class Mapper implements ResponseFieldMapper<Initialize> {
      final Project.Mapper projectFieldMapper = new Project.Mapper();

      final Maintenance.Mapper maintenanceFieldMapper = new Maintenance.Mapper();

      final Update.Mapper updateFieldMapper = new Update.Mapper();

      final Itemlist.Mapper itemlistFieldMapper = new Itemlist.Mapper();

      final Config.Mapper configFieldMapper = new Config.Mapper();

      @Override
      public Initialize map(ResponseReader reader) {
        // Fields are read in array order, and the Initialize is built only after all eleven are in
        // hand, because the class has no setters. A null __typename makes the constructor throw,
        // and that exception leaves this map call.
        final String __typename = reader.readString($responseFields[0]);
        final String platform = reader.readString($responseFields[1]);
        final String country = reader.readString($responseFields[2]);
        final String language = reader.readString($responseFields[3]);
        final String remote_ip = reader.readString($responseFields[4]);
        final Boolean sendbox = reader.readBoolean($responseFields[5]);
        // Each nested object goes through readObject with a callback into the matching child
        // mapper, which receives a reader scoped to that object alone.
        final Project project = reader.readObject($responseFields[6], new ResponseReader.ObjectReader<Project>() {
          @Override
          public Project read(ResponseReader reader) {
            return projectFieldMapper.map(reader);
          }
        });
        final Maintenance maintenance = reader.readObject($responseFields[7], new ResponseReader.ObjectReader<Maintenance>() {
          @Override
          public Maintenance read(ResponseReader reader) {
            return maintenanceFieldMapper.map(reader);
          }
        });
        final Update update = reader.readObject($responseFields[8], new ResponseReader.ObjectReader<Update>() {
          @Override
          public Update read(ResponseReader reader) {
            return updateFieldMapper.map(reader);
          }
        });
        final Itemlist itemlist = reader.readObject($responseFields[9], new ResponseReader.ObjectReader<Itemlist>() {
          @Override
          public Itemlist read(ResponseReader reader) {
            return itemlistFieldMapper.map(reader);
          }
        });
        // readList calls the ListReader once per element; each element is read as an object and
        // mapped by the shared configFieldMapper, so the returned list keeps the reply's order.
        final List<Config> config = reader.readList($responseFields[10], new ResponseReader.ListReader<Config>() {
          @Override
          public Config read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Config>() {
              @Override
              public Config read(ResponseReader reader) {
                return configFieldMapper.map(reader);
              }
            });
          }
        });
        // Argument order must match the constructor's parameters; platform, country, language and
        // remote_ip are all Strings, so swapping two of them here would compile and silently
        // mislabel values.
        return new Initialize(__typename, platform, country, language, remote_ip, sendbox, project, maintenance, update, itemlist, config);
      }
    }
  }

  /**
   * Groups the app_id, public_key and ncp objects and the hash_key string under the initialize
   * field; all are optional apart from __typename.
   */
  public static class Project {
    /**
     * Indices 1 to 3 are objects read through child mappers and index 4 is a plain string;
     * Mapper.map and marshaller() use these same positions.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("app_id", "app_id", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("public_key", "public_key", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("ncp", "ncp", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("hash_key", "hash_key", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @Nullable App_id app_id;

    final @Nullable Public_key public_key;

    final @Nullable Ncp ncp;

    final @Nullable String hash_key;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is checked; the three nested objects and hash_key are stored as given, so
     * any of them may be null.
     */
    public Project(@NotNull String __typename, @Nullable App_id app_id,
        @Nullable Public_key public_key, @Nullable Ncp ncp, @Nullable String hash_key) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.app_id = app_id;
      this.public_key = public_key;
      this.ncp = ncp;
      this.hash_key = hash_key;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    /**
     * 양대마켓 스토어의 앱 패키지명 / 번들 ID
     */
    public @Nullable App_id app_id() {
      return this.app_id;
    }

    /**
     * 양대마켓 스토어의 라이선스 정보
     */
    public @Nullable Public_key public_key() {
      return this.public_key;
    }

    /**
     * Object Storage, 알림 등의 접속 정보
     */
    public @Nullable Ncp ncp() {
      return this.ncp;
    }

    /**
     * 해시키
     */
    public @Nullable String hash_key() {
      return this.hash_key;
    }

    /**
     * Writes the nested objects through their own marshallers, passing null for any that are
     * absent, so a round trip keeps nulls as nulls.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeObject($responseFields[1], app_id != null ? app_id.marshaller() : null);
          writer.writeObject($responseFields[2], public_key != null ? public_key.marshaller() : null);
          writer.writeObject($responseFields[3], ncp != null ? ncp.marshaller() : null);
          writer.writeString($responseFields[4], hash_key);
        }
      };
    }

    /**
     * Prints the nested objects through their own cached toString, so the text shows the app_id,
     * public_key and ncp values in full.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Project{"
          + "__typename=" + __typename + ", "
          + "app_id=" + app_id + ", "
          + "public_key=" + public_key + ", "
          + "ncp=" + ncp + ", "
          + "hash_key=" + hash_key
          + "}";
      }
      return $toString;
    }

    /**
     * Compares __typename directly and the other four fields null-safely; nested objects compare
     * with their own equals, so equality goes all the way down the tree.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Project) {
        Project that = (Project) o;
        return this.__typename.equals(that.__typename)
         && ((this.app_id == null) ? (that.app_id == null) : this.app_id.equals(that.app_id))
         && ((this.public_key == null) ? (that.public_key == null) : this.public_key.equals(that.public_key))
         && ((this.ncp == null) ? (that.ncp == null) : this.ncp.equals(that.ncp))
         && ((this.hash_key == null) ? (that.hash_key == null) : this.hash_key.equals(that.hash_key));
      }
      return false;
    }

    /**
     * Same multiply-by-1000003-then-XOR scheme as the other classes, over five fields in
     * declaration order; nested hashes are themselves cached, so a repeat call costs nothing.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (app_id == null) ? 0 : app_id.hashCode();
        h *= 1000003;
        h ^= (public_key == null) ? 0 : public_key.hashCode();
        h *= 1000003;
        h ^= (ncp == null) ? 0 : ncp.hashCode();
        h *= 1000003;
        h ^= (hash_key == null) ? 0 : hash_key.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds one mapper each for App_id, Public_key and Ncp, reused across reads.
     */
    public static final class Mapper implements ResponseFieldMapper<Project> {
      final App_id.Mapper app_idFieldMapper = new App_id.Mapper();

      final Public_key.Mapper public_keyFieldMapper = new Public_key.Mapper();

      final Ncp.Mapper ncpFieldMapper = new Ncp.Mapper();

      /**
       * Reads __typename, the three nested objects and hash_key in array order, then builds the
       * Project in one constructor call.
       */
      @Override
      public Project map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final App_id app_id = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<App_id>() {
          @Override
          public App_id read(ResponseReader reader) {
            return app_idFieldMapper.map(reader);
          }
        });
        final Public_key public_key = reader.readObject($responseFields[2], new ResponseReader.ObjectReader<Public_key>() {
          @Override
          public Public_key read(ResponseReader reader) {
            return public_keyFieldMapper.map(reader);
          }
        });
        final Ncp ncp = reader.readObject($responseFields[3], new ResponseReader.ObjectReader<Ncp>() {
          @Override
          public Ncp read(ResponseReader reader) {
            return ncpFieldMapper.map(reader);
          }
        });
        final String hash_key = reader.readString($responseFields[4]);
        return new Project(__typename, app_id, public_key, ncp, hash_key);
      }
    }
  }

  /**
   * Three optional strings keyed by store name; a store missing from the reply leaves its value
   * null. App_id1 and Store have the same shape but are separate classes, and equals uses
   * instanceof, so objects of different types never compare equal even with identical fields.
   */
  public static class App_id {
    /**
     * __typename is the only required entry; indices 1 to 3 are google, one and galaxy in that
     * order, matching the reads in Mapper.map.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("google", "google", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("one", "one", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("galaxy", "galaxy", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @Nullable String google;

    final @Nullable String one;

    final @Nullable String galaxy;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is checked; the three store strings may each be null, and an empty string is
     * kept as is.
     */
    public App_id(@NotNull String __typename, @Nullable String google, @Nullable String one,
        @Nullable String galaxy) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.google = google;
      this.one = one;
      this.galaxy = galaxy;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    /**
     * 구글 패키지명
     */
    public @Nullable String google() {
      return this.google;
    }

    /**
     * 원스토어 패키지명
     */
    public @Nullable String one() {
      return this.one;
    }

    /**
     * 갤럭시스토어 패키지명
     */
    public @Nullable String galaxy() {
      return this.galaxy;
    }

    /**
     * Writes the four strings in array order; a null string is written as a null value, not
     * omitted.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], google);
          writer.writeString($responseFields[2], one);
          writer.writeString($responseFields[3], galaxy);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "App_id{"
          + "__typename=" + __typename + ", "
          + "google=" + google + ", "
          + "one=" + one + ", "
          + "galaxy=" + galaxy
          + "}";
      }
      return $toString;
    }

    /**
     * Null-safe on the three store fields; __typename is compared directly since it is never null
     * after construction.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof App_id) {
        App_id that = (App_id) o;
        return this.__typename.equals(that.__typename)
         && ((this.google == null) ? (that.google == null) : this.google.equals(that.google))
         && ((this.one == null) ? (that.one == null) : this.one.equals(that.one))
         && ((this.galaxy == null) ? (that.galaxy == null) : this.galaxy.equals(that.galaxy));
      }
      return false;
    }

    /**
     * For example, with all three store strings null the result is ((1 * 1000003 ^ t) * 1000003) *
     * 1000003 * 1000003 with overflow wrapping, where t is __typename.hashCode(), since each null
     * adds a 0 to the XOR.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (google == null) ? 0 : google.hashCode();
        h *= 1000003;
        h ^= (one == null) ? 0 : one.hashCode();
        h *= 1000003;
        h ^= (galaxy == null) ? 0 : galaxy.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the four strings in array order and builds the object; a null __typename makes the
     * constructor throw.
     */
    public static final class Mapper implements ResponseFieldMapper<App_id> {
      @Override
      public App_id map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String google = reader.readString($responseFields[1]);
        final String one = reader.readString($responseFields[2]);
        final String galaxy = reader.readString($responseFields[3]);
        return new App_id(__typename, google, one, galaxy);
      }
    }
  }

  /**
   * Like App_id but with only google and one; there is no galaxy entry in this class or in the
   * public_key selection of QUERY_DOCUMENT.
   */
  public static class Public_key {
    /**
     * Three entries, so indices 0 to 2 are the only valid ones in marshaller() and Mapper.map().
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("google", "google", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("one", "one", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @Nullable String google;

    final @Nullable String one;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is checked; either key string may be null when the reply leaves it out.
     */
    public Public_key(@NotNull String __typename, @Nullable String google,
        @Nullable String one) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.google = google;
      this.one = one;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    /**
     * 구글 라이선스 정보
     */
    public @Nullable String google() {
      return this.google;
    }

    /**
     * 원스토어 라이선스 정보
     */
    public @Nullable String one() {
      return this.one;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], google);
          writer.writeString($responseFields[2], one);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Public_key{"
          + "__typename=" + __typename + ", "
          + "google=" + google + ", "
          + "one=" + one
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Public_key) {
        Public_key that = (Public_key) o;
        return this.__typename.equals(that.__typename)
         && ((this.google == null) ? (that.google == null) : this.google.equals(that.google))
         && ((this.one == null) ? (that.one == null) : this.one.equals(that.one));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (google == null) ? 0 : google.hashCode();
        h *= 1000003;
        h ^= (one == null) ? 0 : one.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads three strings in array order; nothing here checks their content, so the values arrive
     * as the server sent them.
     */
    public static final class Mapper implements ResponseFieldMapper<Public_key> {
      @Override
      public Public_key map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String google = reader.readString($responseFields[1]);
        final String one = reader.readString($responseFields[2]);
        return new Public_key(__typename, google, one);
      }
    }
  }

  /**
   * Five optional strings taken from the ncp selection of the reply. The class only stores and
   * returns them.
   */
  public static class Ncp {
    /**
     * Index order is objectstorage_access_key, objectstorage_secret_key, sens_push_service_id,
     * sens_push_access_key, sens_push_secret_key; all five are Strings, so a misordered index
     * still compiles.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("objectstorage_access_key", "objectstorage_access_key", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("objectstorage_secret_key", "objectstorage_secret_key", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("sens_push_service_id", "sens_push_service_id", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("sens_push_access_key", "sens_push_access_key", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("sens_push_secret_key", "sens_push_secret_key", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @Nullable String objectstorage_access_key;

    final @Nullable String objectstorage_secret_key;

    final @Nullable String sens_push_service_id;

    final @Nullable String sens_push_access_key;

    final @Nullable String sens_push_secret_key;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is checked; the five values are stored as given, so callers must handle null
     * for each.
     */
    public Ncp(@NotNull String __typename, @Nullable String objectstorage_access_key,
        @Nullable String objectstorage_secret_key, @Nullable String sens_push_service_id,
        @Nullable String sens_push_access_key, @Nullable String sens_push_secret_key) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.objectstorage_access_key = objectstorage_access_key;
      this.objectstorage_secret_key = objectstorage_secret_key;
      this.sens_push_service_id = sens_push_service_id;
      this.sens_push_access_key = sens_push_access_key;
      this.sens_push_secret_key = sens_push_secret_key;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    /**
     * Object Storage액세스 키
     */
    public @Nullable String objectstorage_access_key() {
      return this.objectstorage_access_key;
    }

    /**
     * Object Storage시크릿 키
     */
    public @Nullable String objectstorage_secret_key() {
      return this.objectstorage_secret_key;
    }

    /**
     * SENS 서비스 ID
     */
    public @Nullable String sens_push_service_id() {
      return this.sens_push_service_id;
    }

    /**
     * SENS 액세스 키
     */
    public @Nullable String sens_push_access_key() {
      return this.sens_push_access_key;
    }

    /**
     * SENS 시크릿 키
     */
    public @Nullable String sens_push_secret_key() {
      return this.sens_push_secret_key;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], objectstorage_access_key);
          writer.writeString($responseFields[2], objectstorage_secret_key);
          writer.writeString($responseFields[3], sens_push_service_id);
          writer.writeString($responseFields[4], sens_push_access_key);
          writer.writeString($responseFields[5], sens_push_secret_key);
        }
      };
    }

    /**
     * Prints every field as received, including objectstorage_secret_key and sens_push_secret_key,
     * and Data and Initialize include this text in their own toString.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Ncp{"
          + "__typename=" + __typename + ", "
          + "objectstorage_access_key=" + objectstorage_access_key + ", "
          + "objectstorage_secret_key=" + objectstorage_secret_key + ", "
          + "sens_push_service_id=" + sens_push_service_id + ", "
          + "sens_push_access_key=" + sens_push_access_key + ", "
          + "sens_push_secret_key=" + sens_push_secret_key
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Compares all six fields; two Ncp objects differing only in a secret key are unequal.
      if (o instanceof Ncp) {
        Ncp that = (Ncp) o;
        return this.__typename.equals(that.__typename)
         && ((this.objectstorage_access_key == null) ? (that.objectstorage_access_key == null) : this.objectstorage_access_key.equals(that.objectstorage_access_key))
         && ((this.objectstorage_secret_key == null) ? (that.objectstorage_secret_key == null) : this.objectstorage_secret_key.equals(that.objectstorage_secret_key))
         && ((this.sens_push_service_id == null) ? (that.sens_push_service_id == null) : this.sens_push_service_id.equals(that.sens_push_service_id))
         && ((this.sens_push_access_key == null) ? (that.sens_push_access_key == null) : this.sens_push_access_key.equals(that.sens_push_access_key))
         && ((this.sens_push_secret_key == null) ? (that.sens_push_secret_key == null) : this.sens_push_secret_key.equals(that.sens_push_secret_key));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (objectstorage_access_key == null) ? 0 : objectstorage_access_key.hashCode();
        h *= 1000003;
        h ^= (objectstorage_secret_key == null) ? 0 : objectstorage_secret_key.hashCode();
        h *= 1000003;
        h ^= (sens_push_service_id == null) ? 0 : sens_push_service_id.hashCode();
        h *= 1000003;
        h ^= (sens_push_access_key == null) ? 0 : sens_push_access_key.hashCode();
        h *= 1000003;
        h ^= (sens_push_secret_key == null) ? 0 : sens_push_secret_key.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the five strings by index; positions 1 to 5 must stay in step with $responseFields,
     * since every entry is a plain string and a swap would go unnoticed.
     */
    public static final class Mapper implements ResponseFieldMapper<Ncp> {
      @Override
      public Ncp map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String objectstorage_access_key = reader.readString($responseFields[1]);
        final String objectstorage_secret_key = reader.readString($responseFields[2]);
        final String sens_push_service_id = reader.readString($responseFields[3]);
        final String sens_push_access_key = reader.readString($responseFields[4]);
        final String sens_push_secret_key = reader.readString($responseFields[5]);
        return new Ncp(__typename, objectstorage_access_key, objectstorage_secret_key, sens_push_service_id, sens_push_access_key, sens_push_secret_key);
      }
    }
  }

  /**
   * Holds an optional Store object, a store_id string, a list of Message entries and a url string;
   * all optional apart from __typename.
   */
  public static class Maintenance {
    /**
     * The kinds are mixed: index 1 is an object, 2 a string, 3 a list and 4 a string, so each
     * index must be read and written with the matching reader or writer method.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("store", "store", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("store_id", "store_id", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("message", "message", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("url", "url", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @Nullable Store store;

    final @Nullable String store_id;

    /**
     * Kept in reply order; nothing here picks one message by language or by the default flag, so
     * that choice is left to callers.
     */
    final @Nullable List<Message> message;

    final @Nullable String url;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is checked; the list is stored as passed, not copied.
     */
    public Maintenance(@NotNull String __typename, @Nullable Store store,
        @Nullable String store_id, @Nullable List<Message> message, @Nullable String url) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.store = store;
      this.store_id = store_id;
      this.message = message;
      this.url = url;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    /**
     * 점검 설정 스토어
     */
    public @Nullable Store store() {
      return this.store;
    }

    /**
     * 현재 점검 설정 값을 가진 스토어 ID - google or one or galaxy
     */
    public @Nullable String store_id() {
      return this.store_id;
    }

    /**
     * 점검 공지 메시지
     */
    public @Nullable List<Message> message() {
      return this.message;
    }

    /**
     * 점검 페이지 URL
     */
    public @Nullable String url() {
      return this.url;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeObject($responseFields[1], store != null ? store.marshaller() : null);
          writer.writeString($responseFields[2], store_id);
          // Casts the raw items back to Message and writes each through its own marshaller;
          // elements are expected to be non-null because marshaller() is called on each one.
          writer.writeList($responseFields[3], message, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (final Message $item : (List<Message>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
          writer.writeString($responseFields[4], url);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Maintenance{"
          + "__typename=" + __typename + ", "
          + "store=" + store + ", "
          + "store_id=" + store_id + ", "
          + "message=" + message + ", "
          + "url=" + url
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // The message lists compare element by element, so the same messages in a different order
      // make two Maintenance objects unequal.
      if (o instanceof Maintenance) {
        Maintenance that = (Maintenance) o;
        return this.__typename.equals(that.__typename)
         && ((this.store == null) ? (that.store == null) : this.store.equals(that.store))
         && ((this.store_id == null) ? (that.store_id == null) : this.store_id.equals(that.store_id))
         && ((this.message == null) ? (that.message == null) : this.message.equals(that.message))
         && ((this.url == null) ? (that.url == null) : this.url.equals(that.url));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (store == null) ? 0 : store.hashCode();
        h *= 1000003;
        h ^= (store_id == null) ? 0 : store_id.hashCode();
        h *= 1000003;
        h ^= (message == null) ? 0 : message.hashCode();
        h *= 1000003;
        h ^= (url == null) ? 0 : url.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds one Store mapper and one Message mapper; the Message mapper is reused for every
     * element of the message list.
     */
    public static final class Mapper implements ResponseFieldMapper<Maintenance> {
      final Store.Mapper storeFieldMapper = new Store.Mapper();

      final Message.Mapper messageFieldMapper = new Message.Mapper();

      @Override
      public Maintenance map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Store store = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Store>() {
          @Override
          public Store read(ResponseReader reader) {
            return storeFieldMapper.map(reader);
          }
        });
        final String store_id = reader.readString($responseFields[2]);
        // Each list element is read as an object and mapped by messageFieldMapper, keeping the
        // reply's order.
        final List<Message> message = reader.readList($responseFields[3], new ResponseReader.ListReader<Message>() {
          @Override
          public Message read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Message>() {
              @Override
              public Message read(ResponseReader reader) {
                return messageFieldMapper.map(reader);
              }
            });
          }
        });
        // url is read last, at index 4, after the list; the read order here follows the array and
        // the query, not any dependency between fields.
        final String url = reader.readString($responseFields[4]);
        return new Maintenance(__typename, store, store_id, message, url);
      }
    }
  }

  /**
   * Same shape as App_id: one optional string per store, read from the store selection under
   * maintenance.
   */
  public static class Store {
    /**
     * Entry order google, one, galaxy matches App_id, but the arrays are separate, so changing one
     * class doesn't change the other.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("google", "google", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("one", "one", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("galaxy", "galaxy", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @Nullable String google;

    final @Nullable String one;

    final @Nullable String galaxy;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is checked; any store value may be null.
     */
    public Store(@NotNull String __typename, @Nullable String google, @Nullable String one,
        @Nullable String galaxy) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.google = google;
      this.one = one;
      this.galaxy = galaxy;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @Nullable String google() {
      return this.google;
    }

    public @Nullable String one() {
      return this.one;
    }

    public @Nullable String galaxy() {
      return this.galaxy;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], google);
          writer.writeString($responseFields[2], one);
          writer.writeString($responseFields[3], galaxy);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Store{"
          + "__typename=" + __typename + ", "
          + "google=" + google + ", "
          + "one=" + one + ", "
          + "galaxy=" + galaxy
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Uses instanceof Store, so a Store and an App_id with the same strings are never equal.
      if (o instanceof Store) {
        Store that = (Store) o;
        return this.__typename.equals(that.__typename)
         && ((this.google == null) ? (that.google == null) : this.google.equals(that.google))
         && ((this.one == null) ? (that.one == null) : this.one.equals(that.one))
         && ((this.galaxy == null) ? (that.galaxy == null) : this.galaxy.equals(that.galaxy));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (google == null) ? 0 : google.hashCode();
        h *= 1000003;
        h ^= (one == null) ? 0 : one.hashCode();
        h *= 1000003;
        h ^= (galaxy == null) ? 0 : galaxy.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the four strings in array order and builds the Store.
     */
    public static final class Mapper implements ResponseFieldMapper<Store> {
      @Override
      public Store map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String google = reader.readString($responseFields[1]);
        final String one = reader.readString($responseFields[2]);
        final String galaxy = reader.readString($responseFields[3]);
        return new Store(__typename, google, one, galaxy);
      }
    }
  }

  /**
   * One maintenance message with a language code, a text value and a default flag, all optional
   * apart from __typename.
   */
  public static class Message {
    /**
     * The entry at index 1 uses the reply name default, while the Java field is default_; only the
     * ResponseField name is matched against the JSON.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("default", "default", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("lang", "lang", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("value", "value", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Named default_ because default is a Java keyword; it holds the reply's default value, and
     * null when the reply omits it.
     */
    final @Nullable Boolean default_;

    final @Nullable String lang;

    final @Nullable String value;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Message(@NotNull String __typename, @Nullable Boolean default_, @Nullable String lang,
        @Nullable String value) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.default_ = default_;
      this.lang = lang;
      this.value = value;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    /**
     * Returns a Boolean, not a boolean, so a null here must be checked before unboxing.
     */
    public @Nullable Boolean default_() {
      return this.default_;
    }

    /**
     * value 값으로 주어진 메세지의 language 코드
     */
    public @Nullable String lang() {
      return this.lang;
    }

    /**
     * 메세지 내용
     */
    public @Nullable String value() {
      return this.value;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeBoolean($responseFields[1], default_);
          writer.writeString($responseFields[2], lang);
          writer.writeString($responseFields[3], value);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Message{"
          + "__typename=" + __typename + ", "
          + "default_=" + default_ + ", "
          + "lang=" + lang + ", "
          + "value=" + value
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Message) {
        Message that = (Message) o;
        return this.__typename.equals(that.__typename)
         && ((this.default_ == null) ? (that.default_ == null) : this.default_.equals(that.default_))
         && ((this.lang == null) ? (that.lang == null) : this.lang.equals(that.lang))
         && ((this.value == null) ? (that.value == null) : this.value.equals(that.value));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (default_ == null) ? 0 : default_.hashCode();
        h *= 1000003;
        h ^= (lang == null) ? 0 : lang.hashCode();
        h *= 1000003;
        h ^= (value == null) ? 0 : value.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Message> {
      @Override
      public Message map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Reads the reply field named default by index 1 into default_; readBoolean returns a
        // Boolean, so a missing value stays null instead of becoming false.
        final Boolean default_ = reader.readBoolean($responseFields[1]);
        final String lang = reader.readString($responseFields[2]);
        final String value = reader.readString($responseFields[3]);
        return new Message(__typename, default_, lang, value);
      }
    }
  }

  /**
   * Unlike most classes here, Update has three required values: __typename, store_id and
   * project_id all have optional = false and are checked in the constructor, so an update object
   * missing any of them fails the parse.
   */
  public static class Update {
    /**
     * Index 1 (store_id) and index 5 (project_id) pass false as the optional flag; version,
     * version_code and is_force pass true.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("store_id", "store_id", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("version", "version", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("version_code", "version_code", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("is_force", "is_force", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("project_id", "project_id", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Required: the constructor rejects null, so store_id() never returns null.
     */
    final @NotNull String store_id;

    final @Nullable String version;

    /**
     * Arrives as a String, not a number, so any numeric comparison needs a parse first, and an
     * unparseable value must be handled by the caller.
     */
    final @Nullable String version_code;

    final @Nullable Boolean is_force;

    /**
     * Required: the constructor rejects null, so marshaller(), equals and hashCode use it without
     * null checks.
     */
    final @NotNull Project_id project_id;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * store_id and project_id are checked after __typename and before the optional fields are
     * stored; the first null found decides which message is thrown.
     */
    public Update(@NotNull String __typename, @NotNull String store_id, @Nullable String version,
        @Nullable String version_code, @Nullable Boolean is_force, @NotNull Project_id project_id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.store_id = Utils.checkNotNull(store_id, "store_id == null");
      this.version = version;
      this.version_code = version_code;
      this.is_force = is_force;
      this.project_id = Utils.checkNotNull(project_id, "project_id == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    /**
     * 업데이트 대상 스토어 ID
     */
    public @NotNull String store_id() {
      return this.store_id;
    }

    /**
     * 버전 명 (== version name)
     */
    public @Nullable String version() {
      return this.version;
    }

    /**
     * 버전 넘버 (== version code)
     */
    public @Nullable String version_code() {
      return this.version_code;
    }

    /**
     * 해당 업데이트 강제 여부
     */
    public @Nullable Boolean is_force() {
      return this.is_force;
    }

    /**
     * 업데이트가 적용된 프로젝트 ID
     */
    public @NotNull Project_id project_id() {
      return this.project_id;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], store_id);
          writer.writeString($responseFields[2], version);
          writer.writeString($responseFields[3], version_code);
          writer.writeBoolean($responseFields[4], is_force);
          // No null check here, unlike the optional objects elsewhere, because the constructor
          // guarantees project_id is present.
          writer.writeObject($responseFields[5], project_id.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Update{"
          + "__typename=" + __typename + ", "
          + "store_id=" + store_id + ", "
          + "version=" + version + ", "
          + "version_code=" + version_code + ", "
          + "is_force=" + is_force + ", "
          + "project_id=" + project_id
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Update) {
        Update that = (Update) o;
        // store_id and project_id are compared directly for the same reason as __typename; the
        // other three fields go through null-safe ternaries.
        return this.__typename.equals(that.__typename)
         && this.store_id.equals(that.store_id)
         && ((this.version == null) ? (that.version == null) : this.version.equals(that.version))
         && ((this.version_code == null) ? (that.version_code == null) : this.version_code.equals(that.version_code))
         && ((this.is_force == null) ? (that.is_force == null) : this.is_force.equals(that.is_force))
         && this.project_id.equals(that.project_id);
      }
      return false;
    }

    /**
     * Required fields XOR in their hashes directly; only version, version_code and is_force fall
     * back to 0 when null.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= store_id.hashCode();
        h *= 1000003;
        h ^= (version == null) ? 0 : version.hashCode();
        h *= 1000003;
        h ^= (version_code == null) ? 0 : version_code.hashCode();
        h *= 1000003;
        h ^= (is_force == null) ? 0 : is_force.hashCode();
        h *= 1000003;
        h ^= project_id.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds one Project_id mapper, reused for every Update read.
     */
    public static final class Mapper implements ResponseFieldMapper<Update> {
      final Project_id.Mapper project_idFieldMapper = new Project_id.Mapper();

      @Override
      public Update map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String store_id = reader.readString($responseFields[1]);
        final String version = reader.readString($responseFields[2]);
        final String version_code = reader.readString($responseFields[3]);
        final Boolean is_force = reader.readBoolean($responseFields[4]);
        // A null project_id from the reply reaches the constructor and stops construction, even
        // though readObject itself accepts the null.
        final Project_id project_id = reader.readObject($responseFields[5], new ResponseReader.ObjectReader<Project_id>() {
          @Override
          public Project_id read(ResponseReader reader) {
            return project_idFieldMapper.map(reader);
          }
        });
        return new Update(__typename, store_id, version, version_code, is_force, project_id);
      }
    }
  }

  /**
   * Wraps an optional App_id1 under the update's project_id field; despite the name, the content
   * is an object, read through App_id1.Mapper.
   */
  public static class Project_id {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("app_id", "app_id", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Typed App_id1 rather than App_id, so the app_id under the update and the one under the
     * project are separate types with separate mappers.
     */
    final @Nullable App_id1 app_id;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Project_id(@NotNull String __typename, @Nullable App_id1 app_id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.app_id = app_id;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    /**
     * 양대마켓 스토어의 앱 패키지명 / 번들 ID
     */
    public @Nullable App_id1 app_id() {
      return this.app_id;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Writes null for a missing app_id, matching the optional flag at index 1.
          writer.writeObject($responseFields[1], app_id != null ? app_id.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Project_id{"
          + "__typename=" + __typename + ", "
          + "app_id=" + app_id
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Project_id) {
        Project_id that = (Project_id) o;
        return this.__typename.equals(that.__typename)
         && ((this.app_id == null) ? (that.app_id == null) : this.app_id.equals(that.app_id));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (app_id == null) ? 0 : app_id.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Project_id> {
      /**
       * The field is named app_id1FieldMapper, but it reads the reply's app_id field at index 1 of
       * the array.
       */
      final App_id1.Mapper app_id1FieldMapper = new App_id1.Mapper();

      @Override
      public Project_id map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Delegates the nested object to the App_id1 mapper; the scoped reader it receives sees
        // only the app_id fields.
        final App_id1 app_id = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<App_id1>() {
          @Override
          public App_id1 read(ResponseReader reader) {
            return app_id1FieldMapper.map(reader);
          }
        });
        return new Project_id(__typename, app_id);
      }
    }
  }

  /**
   * Same shape as App_id and Store, read from the app_id selection under update.project_id; kept
   * as its own class, so it compares unequal to App_id even with the same strings.
   */
  public static class App_id1 {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("google", "google", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("one", "one", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("galaxy", "galaxy", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @Nullable String google;

    final @Nullable String one;

    final @Nullable String galaxy;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public App_id1(@NotNull String __typename, @Nullable String google, @Nullable String one,
        @Nullable String galaxy) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.google = google;
      this.one = one;
      this.galaxy = galaxy;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    /**
     * 구글 패키지명
     */
    public @Nullable String google() {
      return this.google;
    }

    /**
     * 원스토어 패키지명
     */
    public @Nullable String one() {
      return this.one;
    }

    /**
     * 갤럭시스토어 패키지명
     */
    public @Nullable String galaxy() {
      return this.galaxy;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], google);
          writer.writeString($responseFields[2], one);
          writer.writeString($responseFields[3], galaxy);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "App_id1{"
          + "__typename=" + __typename + ", "
          + "google=" + google + ", "
          + "one=" + one + ", "
          + "galaxy=" + galaxy
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Uses instanceof App_id1, which keeps it from ever equalling an App_id or a Store.
      if (o instanceof App_id1) {
        App_id1 that = (App_id1) o;
        return this.__typename.equals(that.__typename)
         && ((this.google == null) ? (that.google == null) : this.google.equals(that.google))
         && ((this.one == null) ? (that.one == null) : this.one.equals(that.one))
         && ((this.galaxy == null) ? (that.galaxy == null) : this.galaxy.equals(that.galaxy));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (google == null) ? 0 : google.hashCode();
        h *= 1000003;
        h ^= (one == null) ? 0 : one.hashCode();
        h *= 1000003;
        h ^= (galaxy == null) ? 0 : galaxy.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<App_id1> {
      @Override
      public App_id1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String google = reader.readString($responseFields[1]);
        final String one = reader.readString($responseFields[2]);
        final String galaxy = reader.readString($responseFields[3]);
        return new App_id1(__typename, google, one, galaxy);
      }
    }
  }

  /**
   * Three optional lists, one per store, each holding a distinct element class with the same
   * store_item_id shape.
   */
  public static class Itemlist {
    /**
     * All three lists are optional, so a store without items may come back null rather than empty.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("google", "google", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("one", "one", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("galaxy", "galaxy", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    /**
     * Elements are Google objects, each with a required store_item_id; the list itself may be
     * null.
     */
    final @Nullable List<Google> google;

    final @Nullable List<One> one;

    final @Nullable List<Galaxy> galaxy;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is checked; the three lists are stored as passed, not copied.
     */
    public Itemlist(@NotNull String __typename, @Nullable List<Google> google,
        @Nullable List<One> one, @Nullable List<Galaxy> galaxy) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.google = google;
      this.one = one;
      this.galaxy = galaxy;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    /**
     * 구글 상품 아이템 리스트
     */
    public @Nullable List<Google> google() {
      return this.google;
    }

    /**
     * 원스토어 상품 아이템 리스트
     */
    public @Nullable List<One> one() {
      return this.one;
    }

    /**
     * 갤럭시스토어 상품 아이템 리스트
     */
    public @Nullable List<Galaxy> galaxy() {
      return this.galaxy;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Each of the three ListWriters casts its raw items to its own element class and writes
          // them in order; elements are expected to be non-null.
          writer.writeList($responseFields[1], google, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (final Google $item : (List<Google>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
          writer.writeList($responseFields[2], one, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (final One $item : (List<One>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
          writer.writeList($responseFields[3], galaxy, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (final Galaxy $item : (List<Galaxy>) items) {
                listItemWriter.writeObject($item.marshaller());
              }
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Itemlist{"
          + "__typename=" + __typename + ", "
          + "google=" + google + ", "
          + "one=" + one + ", "
          + "galaxy=" + galaxy
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Lists compare element by element via List.equals, so order matters and duplicates count.
      if (o instanceof Itemlist) {
        Itemlist that = (Itemlist) o;
        return this.__typename.equals(that.__typename)
         && ((this.google == null) ? (that.google == null) : this.google.equals(that.google))
         && ((this.one == null) ? (that.one == null) : this.one.equals(that.one))
         && ((this.galaxy == null) ? (that.galaxy == null) : this.galaxy.equals(that.galaxy));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (google == null) ? 0 : google.hashCode();
        h *= 1000003;
        h ^= (one == null) ? 0 : one.hashCode();
        h *= 1000003;
        h ^= (galaxy == null) ? 0 : galaxy.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * One mapper per element class, each reused for every element of its list.
     */
    public static final class Mapper implements ResponseFieldMapper<Itemlist> {
      final Google.Mapper googleFieldMapper = new Google.Mapper();

      final One.Mapper oneFieldMapper = new One.Mapper();

      final Galaxy.Mapper galaxyFieldMapper = new Galaxy.Mapper();

      @Override
      public Itemlist map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Each list element is read as an object and mapped by the matching child mapper; the
        // three lists are read one after another in array order.
        final List<Google> google = reader.readList($responseFields[1], new ResponseReader.ListReader<Google>() {
          @Override
          public Google read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Google>() {
              @Override
              public Google read(ResponseReader reader) {
                return googleFieldMapper.map(reader);
              }
            });
          }
        });
        final List<One> one = reader.readList($responseFields[2], new ResponseReader.ListReader<One>() {
          @Override
          public One read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<One>() {
              @Override
              public One read(ResponseReader reader) {
                return oneFieldMapper.map(reader);
              }
            });
          }
        });
        final List<Galaxy> galaxy = reader.readList($responseFields[3], new ResponseReader.ListReader<Galaxy>() {
          @Override
          public Galaxy read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Galaxy>() {
              @Override
              public Galaxy read(ResponseReader reader) {
                return galaxyFieldMapper.map(reader);
              }
            });
          }
        });
        return new Itemlist(__typename, google, one, galaxy);
      }
    }
  }

  /**
   * One item in the google list; both fields are required, so each element carries a non-null
   * store_item_id.
   */
  public static class Google {
    /**
     * store_item_id passes false as the optional flag, matching the constructor check below.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("store_item_id", "store_item_id", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String store_item_id;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * A null store_item_id stops construction, and with it the read of the whole itemlist.
     */
    public Google(@NotNull String __typename, @NotNull String store_item_id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.store_item_id = Utils.checkNotNull(store_item_id, "store_item_id == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    /**
     * 스토어 아이템 ID
     */
    public @NotNull String store_item_id() {
      return this.store_item_id;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], store_item_id);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Google{"
          + "__typename=" + __typename + ", "
          + "store_item_id=" + store_item_id
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Both fields are non-null after construction, so they are compared directly with no null
      // handling.
      if (o instanceof Google) {
        Google that = (Google) o;
        return this.__typename.equals(that.__typename)
         && this.store_item_id.equals(that.store_item_id);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= store_item_id.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the two strings in array order and builds the item.
     */
    public static final class Mapper implements ResponseFieldMapper<Google> {
      @Override
      public Google map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String store_item_id = reader.readString($responseFields[1]);
        return new Google(__typename, store_item_id);
      }
    }
  }

  /**
   * Same shape and rules as Google, for elements of the one list; a separate class, so it never
   * equals a Google with the same id.
   */
  public static class One {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("store_item_id", "store_item_id", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String store_item_id;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both values are checked; a null in either stops construction.
     */
    public One(@NotNull String __typename, @NotNull String store_item_id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.store_item_id = Utils.checkNotNull(store_item_id, "store_item_id == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    /**
     * 스토어 아이템 ID
     */
    public @NotNull String store_item_id() {
      return this.store_item_id;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], store_item_id);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "One{"
          + "__typename=" + __typename + ", "
          + "store_item_id=" + store_item_id
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof One) {
        One that = (One) o;
        return this.__typename.equals(that.__typename)
         && this.store_item_id.equals(that.store_item_id);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= store_item_id.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads __typename and store_item_id in array order.
     */
    public static final class Mapper implements ResponseFieldMapper<One> {
      @Override
      public One map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String store_item_id = reader.readString($responseFields[1]);
        return new One(__typename, store_item_id);
      }
    }
  }

  /**
   * Same shape and rules as Google and One, for elements of the galaxy list.
   */
  public static class Galaxy {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("store_item_id", "store_item_id", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String store_item_id;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both values are checked; a null in either stops construction.
     */
    public Galaxy(@NotNull String __typename, @NotNull String store_item_id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.store_item_id = Utils.checkNotNull(store_item_id, "store_item_id == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    /**
     * 스토어 아이템 ID
     */
    public @NotNull String store_item_id() {
      return this.store_item_id;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], store_item_id);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Galaxy{"
          + "__typename=" + __typename + ", "
          + "store_item_id=" + store_item_id
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Galaxy) {
        Galaxy that = (Galaxy) o;
        return this.__typename.equals(that.__typename)
         && this.store_item_id.equals(that.store_item_id);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= store_item_id.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads __typename and store_item_id in array order.
     */
    public static final class Mapper implements ResponseFieldMapper<Galaxy> {
      @Override
      public Galaxy map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String store_item_id = reader.readString($responseFields[1]);
        return new Galaxy(__typename, store_item_id);
      }
    }
  }

  /**
   * One key and value pair from the config list. All three fields are required, so a config entry
   * with a null key or value fails the whole parse even though the list itself is optional.
   */
  public static class Config {
    /**
     * All three entries pass false as the optional flag, matching the three constructor checks.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("key", "key", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("value", "value", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String key;

    final @NotNull String value;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Checks __typename, key and value in that order; the first null found decides the message.
     */
    public Config(@NotNull String __typename, @NotNull String key, @NotNull String value) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.key = Utils.checkNotNull(key, "key == null");
      this.value = Utils.checkNotNull(value, "value == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    /**
     * 설정값 Key
     */
    public @NotNull String key() {
      return this.key;
    }

    /**
     * 설정값 Value
     */
    public @NotNull String value() {
      return this.value;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], key);
          writer.writeString($responseFields[2], value);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Config{"
          + "__typename=" + __typename + ", "
          + "key=" + key + ", "
          + "value=" + value
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // All three fields are non-null, so they are compared directly; entries with the same key
      // but different values are unequal.
      if (o instanceof Config) {
        Config that = (Config) o;
        return this.__typename.equals(that.__typename)
         && this.key.equals(that.key)
         && this.value.equals(that.value);
      }
      return false;
    }

    /**
     * All fields are non-null, so every step XORs in a real hash; no field falls back to 0 here.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= key.hashCode();
        h *= 1000003;
        h ^= value.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads __typename, key and value in array order; no duplicate-key check happens here, so
     * every entry in the reply becomes a Config.
     */
    public static final class Mapper implements ResponseFieldMapper<Config> {
      @Override
      public Config map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String key = reader.readString($responseFields[1]);
        final String value = reader.readString($responseFields[2]);
        return new Config(__typename, key, value);
      }
    }
  }
}
