/*
 * Declares one GraphQL query that sends two required string variables and turns the nested JSON
 * reply into immutable value objects. InitializeV2Query gives the Apollo runtime four things: the
 * document text, a fixed identifier, a request-body composer and the root Data.Mapper. Parsing
 * walks from Data.Mapper down through each nested Mapper, from InitializeV2 to the per-store leaf
 * types. Each nested type has a static $responseFields table. Its Mapper reads fields by those
 * indices and its marshaller writes the same fields back in the same index order, so the table,
 * the document and both walkers must stay aligned. Instances never change after construction, and
 * toString and hashCode are cached per instance on first use.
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

/**
 * Apollo query whose parsed data type and wrapped result type are both Data. That is why wrapData
 * can hand back its argument unchanged. Variables carries the two inputs.
 */
public final class InitializeV2Query implements Query<InitializeV2Query.Data, InitializeV2Query.Data, InitializeV2Query.Variables> {
  /**
   * Returned by operationId(). The request composer includes it in the body when automatic
   * persisted queries are requested through the three-argument composeRequestBody. It must change
   * whenever QUERY_DOCUMENT changes, or the two would describe different operations.
   */
  public static final String OPERATION_ID = "c46b77c4832b45c4e0fe4156fa5c0cc6ef6348f49de283f7cee35cf014c1ae6b";

  /**
   * Minified once at class load from the readable text below. Every selected field here, including
   * each __typename, has a matching entry in some $responseFields table. Removing a field here
   * while keeping its table entry makes the reader see it as absent, and a required entry then
   * fails its constructor's null check.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query InitializeV2($projectId: String!, $storeId: String!) {\n"
        + "  initializeV2(projectId: $projectId, storeId: $storeId) {\n"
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
        + "        huawei\n"
        + "        nowgg\n"
        + "      }\n"
        + "      public_key {\n"
        + "        __typename\n"
        + "        google\n"
        + "        one\n"
        + "        nowgg\n"
        + "      }\n"
        + "      ncp {\n"
        + "        __typename\n"
        + "        objectstorage_access_key\n"
        + "        sens_push_service_id\n"
        + "      }\n"
        + "      hash_key\n"
        + "      plugin {\n"
        + "        __typename\n"
        + "        url\n"
        + "        member_migration\n"
        + "      }\n"
        + "    }\n"
        + "    maintenance {\n"
        + "      __typename\n"
        + "      store {\n"
        + "        __typename\n"
        + "        google\n"
        + "        one\n"
        + "        galaxy\n"
        + "        huawei\n"
        + "      }\n"
        + "      store_id\n"
        + "      message {\n"
        + "        __typename\n"
        + "        default\n"
        + "        lang\n"
        + "        value\n"
        + "      }\n"
        + "      url\n"
        + "      startedAt\n"
        + "      endedAt\n"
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
        + "          huawei\n"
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
        + "      huawei {\n"
        + "        __typename\n"
        + "        store_item_id\n"
        + "      }\n"
        + "      nowgg {\n"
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
   * Anonymous OperationName returned by name(). The string matches the operation name declared at
   * the top of QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "InitializeV2";
    }
  };

  /**
   * Built once in the constructor and never replaced, so every request body composed from this
   * query carries the same two values.
   */
  private final InitializeV2Query.Variables variables;

  /**
   * Both inputs are checked before the Variables object is built, so no query instance can exist
   * with a null variable. Empty strings pass the check and are sent as they are.
   */
  public InitializeV2Query(String projectId, String storeId) {
    Utils.checkNotNull(projectId, "projectId == null");
    Utils.checkNotNull(storeId, "storeId == null");
    variables = new InitializeV2Query.Variables(projectId, storeId);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public InitializeV2Query.Variables variables() {
    return variables;
  }

  /**
   * Returns a fresh root mapper on each call. Each mapper builds its own tree of nested mappers,
   * one per nested type, and reuses them for every element it reads.
   */
  @Override
  public ResponseFieldMapper<InitializeV2Query.Data> responseFieldMapper() {
    return new InitializeV2Query.Data.Mapper();
  }

  /**
   * Identity, because the type parameters make the raw data and the wrapped result the same class.
   */
  @Override
  public InitializeV2Query.Data wrapData(InitializeV2Query.Data data) {
    return data;
  }

  /**
   * Alternative to the two-argument constructor for callers that set the variables one at a time;
   * build() applies the same null checks.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Every parse overload ends here. SimpleOperationResponseParser reads the reply from source and
   * builds Data through responseFieldMapper(). The adapters are passed on for custom scalars,
   * although this query's fields are only built-in strings and booleans.
   */
  @Override
  public Response<InitializeV2Query.Data> parse(BufferedSource source,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Copies the bytes into a new okio Buffer, which is a BufferedSource, so that all decoding goes
   * through the one overload above.
   */
  @Override
  public Response<InitializeV2Query.Data> parse(ByteString byteString,
      ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * Falls back to ScalarTypeAdapters.DEFAULT, which is enough here because no custom scalar types
   * appear in the selection.
   */
  @Override
  public Response<InitializeV2Query.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Byte-string variant with default adapters; it goes through the Buffer copy and then the
   * BufferedSource overload.
   */
  @Override
  public Response<InitializeV2Query.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Fixed flags: autoPersistQueries is false and withQueryDocument is true. The body therefore
   * carries the full minified document and the variables written by Variables.marshaller().
   */
  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    // Same body as the overload above, with the default scalar adapters.
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Lets the caller choose both flags. For example, (true, false, adapters) asks the composer for
   * a persisted-query body that leaves the document text out and relies on OPERATION_ID instead.
   */
  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument,
      ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Mutable holder for the two variables. The constructor is package-private, so outside code gets
   * a Builder only through InitializeV2Query.builder().
   */
  public static final class Builder {
    private String projectId;

    private String storeId;

    Builder() {
    }

    /**
     * Stores the value without checking it and returns this so calls can be chained. A null is
     * allowed here and is only rejected when build() runs.
     */
    public Builder projectId(String projectId) {
      this.projectId = projectId;
      return this;
    }

    /**
     * Same chaining setter for the second variable; the last call wins if it is set twice.
     */
    public Builder storeId(String storeId) {
      this.storeId = storeId;
      return this;
    }

    /**
     * Fails with the same messages as the query constructor if either setter was skipped or given
     * null. Otherwise it builds a new query, so one Builder can produce several queries.
     */
    public InitializeV2Query build() {
      Utils.checkNotNull(projectId, "projectId == null");
      Utils.checkNotNull(storeId, "storeId == null");
      return new InitializeV2Query(projectId, storeId);
    }
  }

  /**
   * Holds the two inputs in two forms: typed accessors, and an ordered map for code that wants the
   * values by name. The marshaller writes the same two values into the request JSON.
   */
  public static final class Variables extends Operation.Variables {
    private final String projectId;

    private final String storeId;

    /**
     * LinkedHashMap keeps insertion order, so iteration always yields projectId and then storeId.
     * It is transient, so Java serialization skips it, and callers only ever see it through the
     * unmodifiable view from valueMap().
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Package-private and unchecked, because both callers in this class have already rejected
     * nulls.
     */
    Variables(String projectId, String storeId) {
      this.projectId = projectId;
      this.storeId = storeId;
      this.valueMap.put("projectId", projectId);
      this.valueMap.put("storeId", storeId);
    }

    public String projectId() {
      return projectId;
    }

    public String storeId() {
      return storeId;
    }

    /**
     * Read-only view over the internal map. Putting a value into it fails, but it still reflects
     * the map behind it, which this class never changes after construction.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Each call returns a new marshaller. It writes projectId and then storeId as JSON strings
     * under the variable names the document declares ($projectId and $storeId), which is how the
     * arguments in $responseFields are resolved.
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
   * Root of a parsed reply. Its single member is the initializeV2 object, which may be absent.
   */
  public static class Data implements Operation.Data {
    /**
     * Single entry for the top-level field. The argument map ties each GraphQL argument to a
     * variable through a {kind: Variable, variableName} pair, so projectId resolves from the
     * variable of the same name. The true flag marks the field optional, which lets a null reply
     * map to Data with a null member.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("initializeV2", "initializeV2", new UnmodifiableMapBuilder<String, Object>(2)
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
     * Null when the reply's initializeV2 value is null, because the field is declared optional.
     */
    final InitializeV2 initializeV2;

    // Lazily initialized.
    private transient volatile String $toString;

    // Lazily initialized.
    private transient volatile int $hashCode;

    // Lazily initialized.
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Accepts null without a check, matching the optional table entry above.
     */
    public Data(InitializeV2 initializeV2) {
      this.initializeV2 = initializeV2;
    }

    public InitializeV2 initializeV2() {
      return this.initializeV2;
    }

    /**
     * Returns a new marshaller per call; it writes the reply back in the same shape the Mapper
     * reads.
     */
    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // A null member is written as a JSON null instead of calling marshaller() on it, which
          // would throw.
          writer.writeObject($responseFields[0], initializeV2 != null ? initializeV2.marshaller() : null);
        }
      };
    }

    /**
     * Built on first call and then reused. A built string is never null, so null alone marks "not
     * built yet".
     */
    @Override
    public String toString() {
      // Nested objects are printed through their own cached toString, so the first call on the
      // root builds the text for the whole tree.
      if ($toString == null) {
        $toString = "Data{"
          + "initializeV2=" + initializeV2
          + "}";
      }
      return $toString;
    }

    /**
     * Two Data objects are equal when both members are null or the members are equal. The check is
     * structural all the way down the tree.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // instanceof is false for null, so equals(null) falls through to false.
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.initializeV2 == null) ? (that.initializeV2 == null) : this.initializeV2.equals(that.initializeV2));
      }
      return false;
    }

    /**
     * The multiply-then-XOR pattern starts from 1. Example: with a null member the result is 1 *
     * 1000003 ^ 0 = 1000003. $hashCodeMemoized is a separate flag because a computed hash can
     * legitimately be zero.
     */
    @Override
    public int hashCode() {
      // Once the flag is set, later calls skip the computation and return the stored value.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (initializeV2 == null) ? 0 : initializeV2.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Entry point for reading a reply. It is handed out by responseFieldMapper() and drives every
     * nested mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created with the root mapper and reused for every call to map, since the nested mapper
       * keeps no per-read state.
       */
      final InitializeV2.Mapper initializeV2FieldMapper = new InitializeV2.Mapper();

      /**
       * Reads only the initializeV2 entry of the data object, using the field table so the
       * response name and arguments match the document.
       */
      @Override
      public Data map(ResponseReader reader) {
        // The ObjectReader callback gets a reader positioned inside the nested object, so
        // InitializeV2.Mapper reads its fields relative to that object and not the root.
        final InitializeV2 initializeV2 = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<InitializeV2>() {
          @Override
          public InitializeV2 read(ResponseReader reader) {
            return initializeV2FieldMapper.map(reader);
          }
        });
        // Wraps whatever was read, including null, in a new Data.
        return new Data(initializeV2);
      }
    }
  }

  /**
   * Payload of the top-level field. It has five scalar fields, four nested objects and a list of
   * config pairs, and only __typename is mandatory.
   */
  public static class InitializeV2 {
    /**
     * Index order here is the contract shared by Mapper.map and marshaller: 0 is __typename, 1–4
     * are strings, 5 is the boolean, 6–9 are objects and 10 is the list. Only index 0 passes false
     * for optional, so every other entry may be null.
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

    /**
     * Always non-null; the constructor rejects null.
     */
    final String __typename;

    final String platform;

    final String country;

    final String language;

    final String remote_ip;

    /**
     * Boxed Boolean, so a missing value stays null and is not turned into false.
     */
    final Boolean sendbox;

    final Project project;

    final Maintenance maintenance;

    final Update update;

    final Itemlist itemlist;

    /**
     * Null when the reply omits the list. Otherwise it is the list the reader produced, with
     * elements in reply order.
     */
    final List<Config> config;

    // Lazily initialized.
    private transient volatile String $toString;

    // Lazily initialized.
    private transient volatile int $hashCode;

    // Lazily initialized.
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is checked. Every other argument may be null, matching the optional flags in
     * the table.
     */
    public InitializeV2(String __typename, String platform,
        String country, String language, String remote_ip,
        Boolean sendbox, Project project, Maintenance maintenance,
        Update update, Itemlist itemlist, List<Config> config) {
      // Utils.checkNotNull returns its argument, so the check and the assignment happen in one
      // step.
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

    public String __typename() {
      return this.__typename;
    }

    public String platform() {
      return this.platform;
    }

    public String country() {
      return this.country;
    }

    public String language() {
      return this.language;
    }

    public String remote_ip() {
      return this.remote_ip;
    }

    public Boolean sendbox() {
      return this.sendbox;
    }

    public Project project() {
      return this.project;
    }

    public Maintenance maintenance() {
      return this.maintenance;
    }

    public Update update() {
      return this.update;
    }

    public Itemlist itemlist() {
      return this.itemlist;
    }

    public List<Config> config() {
      return this.config;
    }

    /**
     * Writes fields 0 through 10 in table order. Scalars go straight to the writer. Each nested
     * object contributes its own marshaller, or null when absent, so the whole subtree is written
     * recursively.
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
          // The null guard matters: calling marshaller() on an absent project would throw, while
          // passing null records a JSON null.
          writer.writeObject($responseFields[6], project != null ? project.marshaller() : null);
          writer.writeObject($responseFields[7], maintenance != null ? maintenance.marshaller() : null);
          writer.writeObject($responseFields[8], update != null ? update.marshaller() : null);
          writer.writeObject($responseFields[9], itemlist != null ? itemlist.marshaller() : null);
          // The ListWriter receives the raw list and writes each element by delegating to that
          // element's own marshaller.
          writer.writeList($responseFields[10], config, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
               // Elements come as Object because the callback signature uses a raw List; the cast
               // to Config holds because only Config lists are passed to this writer.
               for (Object item : items) {
                 listItemWriter.writeObject(((Config) item).marshaller());
               }
            }
          });
        }
      };
    }

    /**
     * Cached like Data.toString. It lists all eleven fields in table order, nested objects in
     * their own toString form and null as "null".
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "InitializeV2{"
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
     * Compares __typename directly, since the constructor guarantees it is non-null, and compares
     * every other field with a null-aware check.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof InitializeV2) {
        InitializeV2 that = (InitializeV2) o;
        // The && chain stops at the first mismatch, so __typename differences are detected before
        // any nested object is compared.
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
     * Same pattern as Data, applied to eleven fields in table order: multiply by 1000003, then XOR
     * in the field hash, with null counting as 0. Intermediate products overflow int and wrap
     * silently, which is expected.
     */
    @Override
    public int hashCode() {
      // Both fields are volatile. A racing thread may at worst compute the same value again, since
      // the inputs never change.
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
     * Holds one mapper for each nested object type and for the Config list elements. They are
     * built once with this mapper and reused for every read.
     */
    public static final class Mapper implements ResponseFieldMapper<InitializeV2> {
      /**
       * Reused across calls, since mappers in this class keep no per-read state.
       */
      final Project.Mapper projectFieldMapper = new Project.Mapper();

      final Maintenance.Mapper maintenanceFieldMapper = new Maintenance.Mapper();

      final Update.Mapper updateFieldMapper = new Update.Mapper();

      final Itemlist.Mapper itemlistFieldMapper = new Itemlist.Mapper();

      final Config.Mapper configFieldMapper = new Config.Mapper();

      /**
       * Reads every field in table index order and only then calls the constructor. A reply
       * missing __typename therefore fails at the constructor's null check, after the other fields
       * have been read.
       */
      @Override
      public InitializeV2 map(ResponseReader reader) {
        // __typename is read like any other string; its non-null rule is enforced by the
        // constructor, not here.
        final String __typename = reader.readString($responseFields[0]);
        final String platform = reader.readString($responseFields[1]);
        final String country = reader.readString($responseFields[2]);
        final String language = reader.readString($responseFields[3]);
        final String remote_ip = reader.readString($responseFields[4]);
        // readBoolean returns a boxed value, so a JSON null stays null.
        final Boolean sendbox = reader.readBoolean($responseFields[5]);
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
        // For each list element, the ListReader unwraps it as an object and passes a nested reader
        // to Config.Mapper. The element order in the reply is kept in the resulting list.
        final List<Config> config = reader.readList($responseFields[10], new ResponseReader.ListReader<Config>() {
          @Override
          public Config read(ResponseReader.ListItemReader listItemReader) {
             // Each element gets its own ObjectReader, so every Config is read relative to its own
             // JSON object.
             return listItemReader.readObject(new ResponseReader.ObjectReader<Config>() {
               @Override
               public Config read(ResponseReader reader) {
                 return configFieldMapper.map(reader);
               }
             });
          }
        });
        // Argument order must match the constructor's parameter order, which in turn follows the
        // table.
        return new InitializeV2(__typename, platform, country, language, remote_ip, sendbox, project, maintenance, update, itemlist, config);
      }
    }
  }

  /**
   * Project-level settings: two nested objects keyed by store field, a nested object with two
   * strings, a hash_key string and a plugin object. Only __typename is required.
   */
  public static class Project {
    /**
     * Indices 0 to 5. Objects sit at 1, 2, 3 and 5, and the single string at 4 sits between two
     * objects, so marshaller and Mapper must keep this interleaved order.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("app_id", "app_id", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("public_key", "public_key", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("ncp", "ncp", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("hash_key", "hash_key", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("plugin", "plugin", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final App_id app_id;

    final Public_key public_key;

    final Ncp ncp;

    /**
     * The only plain string field besides __typename; stored as received.
     */
    final String hash_key;

    final Plugin plugin;

    // Lazily initialized.
    private transient volatile String $toString;

    // Lazily initialized.
    private transient volatile int $hashCode;

    // Lazily initialized.
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Checks only __typename and stores the rest as given, matching the optional flags.
     */
    public Project(String __typename, App_id app_id,
        Public_key public_key, Ncp ncp, String hash_key,
        Plugin plugin) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.app_id = app_id;
      this.public_key = public_key;
      this.ncp = ncp;
      this.hash_key = hash_key;
      this.plugin = plugin;
    }

    public String __typename() {
      return this.__typename;
    }

    public App_id app_id() {
      return this.app_id;
    }

    public Public_key public_key() {
      return this.public_key;
    }

    public Ncp ncp() {
      return this.ncp;
    }

    public String hash_key() {
      return this.hash_key;
    }

    public Plugin plugin() {
      return this.plugin;
    }

    /**
     * Writes in table order. Each nested object is null-guarded, and hash_key at index 4 is
     * written as a string between ncp and plugin.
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
          writer.writeObject($responseFields[5], plugin != null ? plugin.marshaller() : null);
        }
      };
    }

    /**
     * Cached text of all six fields. Nested objects show their own cached toString.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Project{"
          + "__typename=" + __typename + ", "
          + "app_id=" + app_id + ", "
          + "public_key=" + public_key + ", "
          + "ncp=" + ncp + ", "
          + "hash_key=" + hash_key + ", "
          + "plugin=" + plugin
          + "}";
      }
      return $toString;
    }

    /**
     * Field-by-field structural equality. Nested objects compare through their own equals, which
     * likewise compares all of their fields.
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
         && ((this.hash_key == null) ? (that.hash_key == null) : this.hash_key.equals(that.hash_key))
         && ((this.plugin == null) ? (that.plugin == null) : this.plugin.equals(that.plugin));
      }
      return false;
    }

    /**
     * Six rounds of multiply-and-XOR in table order. Nested objects contribute their own cached
     * hash, so repeated hashing of a Project reuses the work done below it.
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
        h *= 1000003;
        h ^= (plugin == null) ? 0 : plugin.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Four nested mappers, one per object-valued field, created once and shared across all reads.
     */
    public static final class Mapper implements ResponseFieldMapper<Project> {
      final App_id.Mapper app_idFieldMapper = new App_id.Mapper();

      final Public_key.Mapper public_keyFieldMapper = new Public_key.Mapper();

      final Ncp.Mapper ncpFieldMapper = new Ncp.Mapper();

      final Plugin.Mapper pluginFieldMapper = new Plugin.Mapper();

      /**
       * Reads indices 0 through 5 in order and then builds the Project, so any nested failure
       * stops the whole Project from being built.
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
        // A string read interleaved between object reads, at the same index the marshaller writes
        // it.
        final String hash_key = reader.readString($responseFields[4]);
        final Plugin plugin = reader.readObject($responseFields[5], new ResponseReader.ObjectReader<Plugin>() {
          @Override
          public Plugin read(ResponseReader reader) {
            return pluginFieldMapper.map(reader);
          }
        });
        // Argument order follows the constructor, which follows the table.
        return new Project(__typename, app_id, public_key, ncp, hash_key, plugin);
      }
    }
  }

  /**
   * Five optional string fields keyed by store, plus __typename. Compare App_id1, which has the
   * same first four fields but not the fifth and is a separate type.
   */
  public static class App_id {
    /**
     * Indices 0 to 5; only __typename is non-optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("google", "google", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("one", "one", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("galaxy", "galaxy", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("huawei", "huawei", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("nowgg", "nowgg", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String google;

    final String one;

    final String galaxy;

    final String huawei;

    final String nowgg;

    // Lazily initialized.
    private transient volatile String $toString;

    // Lazily initialized.
    private transient volatile int $hashCode;

    // Lazily initialized.
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Every store field may be null, for instance when a store is not configured in the reply;
     * only __typename is checked.
     */
    public App_id(String __typename, String google, String one,
        String galaxy, String huawei, String nowgg) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.google = google;
      this.one = one;
      this.galaxy = galaxy;
      this.huawei = huawei;
      this.nowgg = nowgg;
    }

    public String __typename() {
      return this.__typename;
    }

    public String google() {
      return this.google;
    }

    public String one() {
      return this.one;
    }

    public String galaxy() {
      return this.galaxy;
    }

    public String huawei() {
      return this.huawei;
    }

    public String nowgg() {
      return this.nowgg;
    }

    /**
     * Writes all six strings in table order; a null field becomes a JSON null.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], google);
          writer.writeString($responseFields[2], one);
          writer.writeString($responseFields[3], galaxy);
          writer.writeString($responseFields[4], huawei);
          writer.writeString($responseFields[5], nowgg);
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
          + "galaxy=" + galaxy + ", "
          + "huawei=" + huawei + ", "
          + "nowgg=" + nowgg
          + "}";
      }
      return $toString;
    }

    /**
     * Null-aware comparison of the five store fields after a direct comparison of __typename.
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
         && ((this.galaxy == null) ? (that.galaxy == null) : this.galaxy.equals(that.galaxy))
         && ((this.huawei == null) ? (that.huawei == null) : this.huawei.equals(that.huawei))
         && ((this.nowgg == null) ? (that.nowgg == null) : this.nowgg.equals(that.nowgg));
      }
      return false;
    }

    /**
     * Example for this pattern with __typename "A" (hash 65): 1 × 1000003 = 1000003, then 1000003
     * XOR 65 = 999938. Multiplying by 1000003 again wraps to −786380154 before the next field is
     * XORed in.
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
        h *= 1000003;
        h ^= (huawei == null) ? 0 : huawei.hashCode();
        h *= 1000003;
        h ^= (nowgg == null) ? 0 : nowgg.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Stateless mapper with no nested mappers; a new one is created per Project.Mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<App_id> {
      @Override
      public App_id map(ResponseReader reader) {
        // Reads in table order. The constructor runs only after all six reads, so null checks
        // happen after reading.
        final String __typename = reader.readString($responseFields[0]);
        final String google = reader.readString($responseFields[1]);
        final String one = reader.readString($responseFields[2]);
        final String galaxy = reader.readString($responseFields[3]);
        final String huawei = reader.readString($responseFields[4]);
        final String nowgg = reader.readString($responseFields[5]);
        return new App_id(__typename, google, one, galaxy, huawei, nowgg);
      }
    }
  }

  /**
   * Three optional store-keyed strings plus __typename. This is a narrower set of store fields
   * than App_id.
   */
  public static class Public_key {
    /**
     * Indices 0 to 3; all but __typename are optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("google", "google", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("one", "one", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("nowgg", "nowgg", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String google;

    final String one;

    final String nowgg;

    // Lazily initialized.
    private transient volatile String $toString;

    // Lazily initialized.
    private transient volatile int $hashCode;

    // Lazily initialized.
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is checked; the three store fields may be null.
     */
    public Public_key(String __typename, String google, String one,
        String nowgg) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.google = google;
      this.one = one;
      this.nowgg = nowgg;
    }

    public String __typename() {
      return this.__typename;
    }

    public String google() {
      return this.google;
    }

    public String one() {
      return this.one;
    }

    public String nowgg() {
      return this.nowgg;
    }

    /**
     * Writes the four strings in table order, with nulls written as JSON nulls.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], google);
          writer.writeString($responseFields[2], one);
          writer.writeString($responseFields[3], nowgg);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Public_key{"
          + "__typename=" + __typename + ", "
          + "google=" + google + ", "
          + "one=" + one + ", "
          + "nowgg=" + nowgg
          + "}";
      }
      return $toString;
    }

    /**
     * Structural equality over __typename and the three optional strings.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Public_key) {
        Public_key that = (Public_key) o;
        return this.__typename.equals(that.__typename)
         && ((this.google == null) ? (that.google == null) : this.google.equals(that.google))
         && ((this.one == null) ? (that.one == null) : this.one.equals(that.one))
         && ((this.nowgg == null) ? (that.nowgg == null) : this.nowgg.equals(that.nowgg));
      }
      return false;
    }

    /**
     * Four rounds of multiply-and-XOR, with null fields counting as 0.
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
        h ^= (nowgg == null) ? 0 : nowgg.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Stateless mapper for Public_key, owned by Project.Mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<Public_key> {
      @Override
      public Public_key map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String google = reader.readString($responseFields[1]);
        final String one = reader.readString($responseFields[2]);
        final String nowgg = reader.readString($responseFields[3]);
        // Builds the object from the four values read in table order.
        return new Public_key(__typename, google, one, nowgg);
      }
    }
  }

  /**
   * Two optional strings returned with the project settings, plus __typename.
   */
  public static class Ncp {
    /**
     * Indices 0 to 2; only __typename is required.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("objectstorage_access_key", "objectstorage_access_key", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("sens_push_service_id", "sens_push_service_id", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String objectstorage_access_key;

    final String sens_push_service_id;

    // Lazily initialized.
    private transient volatile String $toString;

    // Lazily initialized.
    private transient volatile int $hashCode;

    // Lazily initialized.
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Checks __typename only; both other values may be null.
     */
    public Ncp(String __typename, String objectstorage_access_key,
        String sens_push_service_id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.objectstorage_access_key = objectstorage_access_key;
      this.sens_push_service_id = sens_push_service_id;
    }

    public String __typename() {
      return this.__typename;
    }

    public String objectstorage_access_key() {
      return this.objectstorage_access_key;
    }

    public String sens_push_service_id() {
      return this.sens_push_service_id;
    }

    /**
     * Writes the three strings in table order.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], objectstorage_access_key);
          writer.writeString($responseFields[2], sens_push_service_id);
        }
      };
    }

    /**
     * The cached text contains both string values as received, because toString prints every
     * field.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Ncp{"
          + "__typename=" + __typename + ", "
          + "objectstorage_access_key=" + objectstorage_access_key + ", "
          + "sens_push_service_id=" + sens_push_service_id
          + "}";
      }
      return $toString;
    }

    /**
     * Equal when __typename matches and both optional strings match, with null equal to null.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Ncp) {
        Ncp that = (Ncp) o;
        return this.__typename.equals(that.__typename)
         && ((this.objectstorage_access_key == null) ? (that.objectstorage_access_key == null) : this.objectstorage_access_key.equals(that.objectstorage_access_key))
         && ((this.sens_push_service_id == null) ? (that.sens_push_service_id == null) : this.sens_push_service_id.equals(that.sens_push_service_id));
      }
      return false;
    }

    /**
     * Three rounds of multiply-and-XOR in table order.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (objectstorage_access_key == null) ? 0 : objectstorage_access_key.hashCode();
        h *= 1000003;
        h ^= (sens_push_service_id == null) ? 0 : sens_push_service_id.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Stateless mapper that reads three strings and builds an Ncp.
     */
    public static final class Mapper implements ResponseFieldMapper<Ncp> {
      @Override
      public Ncp map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String objectstorage_access_key = reader.readString($responseFields[1]);
        final String sens_push_service_id = reader.readString($responseFields[2]);
        return new Ncp(__typename, objectstorage_access_key, sens_push_service_id);
      }
    }
  }

  /**
   * A url string and a boxed member_migration flag, plus __typename.
   */
  public static class Plugin {
    /**
     * The flag at index 2 is read with forBoolean and not forString, so the reader expects a JSON
     * boolean there.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("url", "url", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("member_migration", "member_migration", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String url;

    /**
     * Boxed, so there are three states: true, false, and null when the reply has no value.
     */
    final Boolean member_migration;

    // Lazily initialized.
    private transient volatile String $toString;

    // Lazily initialized.
    private transient volatile int $hashCode;

    // Lazily initialized.
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is checked; url and the flag may be null.
     */
    public Plugin(String __typename, String url,
        Boolean member_migration) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.url = url;
      this.member_migration = member_migration;
    }

    public String __typename() {
      return this.__typename;
    }

    public String url() {
      return this.url;
    }

    public Boolean member_migration() {
      return this.member_migration;
    }

    /**
     * Writes __typename and url as strings and the flag as a boolean, in table order.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], url);
          // writeBoolean takes the boxed value, so a null flag is written as a JSON null.
          writer.writeBoolean($responseFields[2], member_migration);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Plugin{"
          + "__typename=" + __typename + ", "
          + "url=" + url + ", "
          + "member_migration=" + member_migration
          + "}";
      }
      return $toString;
    }

    /**
     * Boolean.equals compares values, so two separately boxed true values are equal.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Plugin) {
        Plugin that = (Plugin) o;
        return this.__typename.equals(that.__typename)
         && ((this.url == null) ? (that.url == null) : this.url.equals(that.url))
         && ((this.member_migration == null) ? (that.member_migration == null) : this.member_migration.equals(that.member_migration));
      }
      return false;
    }

    /**
     * Boolean.hashCode yields fixed values for true and false, and a null flag counts as 0.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (url == null) ? 0 : url.hashCode();
        h *= 1000003;
        h ^= (member_migration == null) ? 0 : member_migration.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Stateless mapper for Plugin, owned by Project.Mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<Plugin> {
      @Override
      public Plugin map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String url = reader.readString($responseFields[1]);
        // readBoolean keeps JSON null as null and does not default to false.
        final Boolean member_migration = reader.readBoolean($responseFields[2]);
        return new Plugin(__typename, url, member_migration);
      }
    }
  }

  /**
   * Maintenance notice: a store object, a store_id string, a list of per-language messages, a url,
   * and two required strings, startedAt and endedAt.
   */
  public static class Maintenance {
    /**
     * Besides __typename, startedAt and endedAt are the only entries with optional set to false.
     * The constructor enforces this by rejecting null for both.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("store", "store", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("store_id", "store_id", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("message", "message", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("url", "url", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("startedAt", "startedAt", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("endedAt", "endedAt", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Store store;

    final String store_id;

    /**
     * Null when the reply omits it. Otherwise it holds one Message per reply element, in reply
     * order.
     */
    final List<Message> message;

    final String url;

    /**
     * Kept as the string received; nothing here parses it as a date, so its format is whatever the
     * reply carries.
     */
    final String startedAt;

    final String endedAt;

    // Lazily initialized.
    private transient volatile String $toString;

    // Lazily initialized.
    private transient volatile int $hashCode;

    // Lazily initialized.
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Checks three fields: __typename, startedAt and endedAt. The rest may be null.
     */
    public Maintenance(String __typename, Store store, String store_id,
        List<Message> message, String url, String startedAt,
        String endedAt) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.store = store;
      this.store_id = store_id;
      this.message = message;
      this.url = url;
      // If the reply omits startedAt or endedAt, construction fails here. This guarantee is what
      // lets equals and hashCode use both fields without null guards.
      this.startedAt = Utils.checkNotNull(startedAt, "startedAt == null");
      this.endedAt = Utils.checkNotNull(endedAt, "endedAt == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public Store store() {
      return this.store;
    }

    public String store_id() {
      return this.store_id;
    }

    public List<Message> message() {
      return this.message;
    }

    public String url() {
      return this.url;
    }

    public String startedAt() {
      return this.startedAt;
    }

    public String endedAt() {
      return this.endedAt;
    }

    /**
     * Writes in table order. The message list sits at index 3, between store_id and url, and each
     * element writes itself.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeObject($responseFields[1], store != null ? store.marshaller() : null);
          writer.writeString($responseFields[2], store_id);
          // Each list element is a Message and is written through its own marshaller.
          writer.writeList($responseFields[3], message, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
               // The loop keeps list order, so a round trip through marshaller and Mapper
               // preserves message order.
               for (Object item : items) {
                 listItemWriter.writeObject(((Message) item).marshaller());
               }
            }
          });
          writer.writeString($responseFields[4], url);
          writer.writeString($responseFields[5], startedAt);
          writer.writeString($responseFields[6], endedAt);
        }
      };
    }

    /**
     * Cached text of all seven fields. The message list prints through List.toString, which calls
     * each Message's toString.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Maintenance{"
          + "__typename=" + __typename + ", "
          + "store=" + store + ", "
          + "store_id=" + store_id + ", "
          + "message=" + message + ", "
          + "url=" + url + ", "
          + "startedAt=" + startedAt + ", "
          + "endedAt=" + endedAt
          + "}";
      }
      return $toString;
    }

    /**
     * Uses null-aware checks for the optional fields. startedAt and endedAt are compared directly
     * because the constructor guarantees them.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Maintenance) {
        Maintenance that = (Maintenance) o;
        // List equality is element by element and in order, so two notices with the same messages
        // in a different order are not equal.
        return this.__typename.equals(that.__typename)
         && ((this.store == null) ? (that.store == null) : this.store.equals(that.store))
         && ((this.store_id == null) ? (that.store_id == null) : this.store_id.equals(that.store_id))
         && ((this.message == null) ? (that.message == null) : this.message.equals(that.message))
         && ((this.url == null) ? (that.url == null) : this.url.equals(that.url))
         && this.startedAt.equals(that.startedAt)
         && this.endedAt.equals(that.endedAt);
      }
      return false;
    }

    /**
     * Seven rounds in table order. The list's hash comes from List.hashCode, which combines
     * element hashes in order.
     */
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
        h *= 1000003;
        // No null guard here; the constructor already ruled out a null startedAt.
        h ^= startedAt.hashCode();
        h *= 1000003;
        h ^= endedAt.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds a Store mapper and a Message mapper, reused across reads.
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
        // Each list element is read as a nested object and mapped by the shared Message mapper.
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
        final String url = reader.readString($responseFields[4]);
        // Read like any optional string; a missing value surfaces when the constructor checks it.
        final String startedAt = reader.readString($responseFields[5]);
        final String endedAt = reader.readString($responseFields[6]);
        // Argument order matches the constructor and the table.
        return new Maintenance(__typename, store, store_id, message, url, startedAt, endedAt);
      }
    }
  }

  /**
   * Four optional store-keyed strings inside the maintenance notice. It has the same shape as
   * App_id1 but is a separate type, so the two are never equal to each other.
   */
  public static class Store {
    /**
     * Indices 0 to 4; only __typename is required.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("google", "google", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("one", "one", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("galaxy", "galaxy", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("huawei", "huawei", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String google;

    final String one;

    final String galaxy;

    final String huawei;

    // Lazily initialized.
    private transient volatile String $toString;

    // Lazily initialized.
    private transient volatile int $hashCode;

    // Lazily initialized.
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Checks __typename only; the four store fields may be null.
     */
    public Store(String __typename, String google, String one,
        String galaxy, String huawei) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.google = google;
      this.one = one;
      this.galaxy = galaxy;
      this.huawei = huawei;
    }

    public String __typename() {
      return this.__typename;
    }

    public String google() {
      return this.google;
    }

    public String one() {
      return this.one;
    }

    public String galaxy() {
      return this.galaxy;
    }

    public String huawei() {
      return this.huawei;
    }

    /**
     * Writes the five strings in table order.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], google);
          writer.writeString($responseFields[2], one);
          writer.writeString($responseFields[3], galaxy);
          writer.writeString($responseFields[4], huawei);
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
          + "galaxy=" + galaxy + ", "
          + "huawei=" + huawei
          + "}";
      }
      return $toString;
    }

    /**
     * instanceof Store, so an App_id1 with identical values still compares unequal.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Store) {
        Store that = (Store) o;
        return this.__typename.equals(that.__typename)
         && ((this.google == null) ? (that.google == null) : this.google.equals(that.google))
         && ((this.one == null) ? (that.one == null) : this.one.equals(that.one))
         && ((this.galaxy == null) ? (that.galaxy == null) : this.galaxy.equals(that.galaxy))
         && ((this.huawei == null) ? (that.huawei == null) : this.huawei.equals(that.huawei));
      }
      return false;
    }

    /**
     * Five rounds of multiply-and-XOR, with null fields counting as 0.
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
        h *= 1000003;
        h ^= (huawei == null) ? 0 : huawei.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Stateless mapper owned by Maintenance.Mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<Store> {
      @Override
      public Store map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String google = reader.readString($responseFields[1]);
        final String one = reader.readString($responseFields[2]);
        final String galaxy = reader.readString($responseFields[3]);
        final String huawei = reader.readString($responseFields[4]);
        return new Store(__typename, google, one, galaxy, huawei);
      }
    }
  }

  /**
   * One localized maintenance text: a boxed default flag, a lang string and a value string.
   */
  public static class Message {
    /**
     * The response name stays "default" in the table because that is the JSON key. Only the Java
     * field and accessor get the trailing underscore.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("default", "default", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("lang", "lang", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("value", "value", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Named default_ because default is a reserved word in Java and cannot name a field.
     */
    final Boolean default_;

    final String lang;

    final String value;

    // Lazily initialized.
    private transient volatile String $toString;

    // Lazily initialized.
    private transient volatile int $hashCode;

    // Lazily initialized.
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Checks __typename only; the flag, lang and value may all be null.
     */
    public Message(String __typename, Boolean default_, String lang,
        String value) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.default_ = default_;
      this.lang = lang;
      this.value = value;
    }

    public String __typename() {
      return this.__typename;
    }

    public Boolean default_() {
      return this.default_;
    }

    public String lang() {
      return this.lang;
    }

    public String value() {
      return this.value;
    }

    /**
     * Writes the flag with writeBoolean under the "default" key, then lang and value as strings.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Index 1 holds the flag, so the JSON key written is "default" and not "default_".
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

    /**
     * Structural equality over all four fields, with the boxed flag compared by value.
     */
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

    /**
     * Four rounds in table order; a null flag contributes 0.
     */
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

    /**
     * Stateless mapper shared across all elements of one message list.
     */
    public static final class Mapper implements ResponseFieldMapper<Message> {
      @Override
      public Message map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Reads the "default" key as a boxed Boolean, so JSON null stays null.
        final Boolean default_ = reader.readBoolean($responseFields[1]);
        final String lang = reader.readString($responseFields[2]);
        final String value = reader.readString($responseFields[3]);
        return new Message(__typename, default_, lang, value);
      }
    }
  }

  /**
   * Update information. store_id and project_id are required; the version strings and the is_force
   * flag are optional.
   */
  public static class Update {
    /**
     * Index 1, a string, and index 5, an object, are marked non-optional in addition to
     * __typename. The constructor enforces all three.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("store_id", "store_id", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("version", "version", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("version_code", "version_code", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("is_force", "is_force", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("project_id", "project_id", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String store_id;

    final String version;

    final String version_code;

    final Boolean is_force;

    /**
     * Never null once constructed, which is why marshaller, equals and hashCode use it without
     * guards.
     */
    final Project_id project_id;

    // Lazily initialized.
    private transient volatile String $toString;

    // Lazily initialized.
    private transient volatile int $hashCode;

    // Lazily initialized.
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Three null checks: __typename, store_id and project_id. version, version_code and is_force
     * may be null.
     */
    public Update(String __typename, String store_id, String version,
        String version_code, Boolean is_force, Project_id project_id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // A reply without store_id fails here, even though the other update fields were read.
      this.store_id = Utils.checkNotNull(store_id, "store_id == null");
      this.version = version;
      this.version_code = version_code;
      this.is_force = is_force;
      // Checked last. A missing project_id therefore fails after the other two checks have already
      // passed.
      this.project_id = Utils.checkNotNull(project_id, "project_id == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String store_id() {
      return this.store_id;
    }

    public String version() {
      return this.version;
    }

    public String version_code() {
      return this.version_code;
    }

    public Boolean is_force() {
      return this.is_force;
    }

    public Project_id project_id() {
      return this.project_id;
    }

    /**
     * Writes the six fields in table order. The required object at index 5 is written without a
     * null guard.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], store_id);
          writer.writeString($responseFields[2], version);
          writer.writeString($responseFields[3], version_code);
          writer.writeBoolean($responseFields[4], is_force);
          // No null guard like the other object fields have, because the constructor guarantees
          // project_id.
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

    /**
     * Compares the three required fields directly and the three optional ones with null-aware
     * checks.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Update) {
        Update that = (Update) o;
        // store_id is compared with a plain equals, relying on the constructor's guarantee that it
        // is not null.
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
     * Six rounds in table order; only the optional fields use the null-counts-as-0 rule.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        // No null guard; store_id is guaranteed by the constructor.
        h ^= store_id.hashCode();
        h *= 1000003;
        h ^= (version == null) ? 0 : version.hashCode();
        h *= 1000003;
        h ^= (version_code == null) ? 0 : version_code.hashCode();
        h *= 1000003;
        h ^= (is_force == null) ? 0 : is_force.hashCode();
        h *= 1000003;
        // Uses the nested object's cached hash, so repeated calls stay cheap.
        h ^= project_id.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds the one nested mapper this type needs.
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
        // Reads the required nested object. The non-null rule is enforced afterwards, by the
        // constructor.
        final Project_id project_id = reader.readObject($responseFields[5], new ResponseReader.ObjectReader<Project_id>() {
          @Override
          public Project_id read(ResponseReader reader) {
            return project_idFieldMapper.map(reader);
          }
        });
        // Argument order follows the constructor: __typename, store_id, the two version strings,
        // the flag, then project_id.
        return new Update(__typename, store_id, version, version_code, is_force, project_id);
      }
    }
  }

  /**
   * Wrapper under the update data that holds one optional nested object of store-keyed ids.
   */
  public static class Project_id {
    /**
     * Two entries; app_id is optional even though the enclosing project_id is required.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("app_id", "app_id", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Typed App_id1 and not App_id, because this selection has four store fields and not five.
     */
    final App_id1 app_id;

    // Lazily initialized.
    private transient volatile String $toString;

    // Lazily initialized.
    private transient volatile int $hashCode;

    // Lazily initialized.
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Checks __typename only; app_id may be null.
     */
    public Project_id(String __typename, App_id1 app_id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.app_id = app_id;
    }

    public String __typename() {
      return this.__typename;
    }

    public App_id1 app_id() {
      return this.app_id;
    }

    /**
     * Writes __typename, then app_id through its own marshaller or as a JSON null.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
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

    /**
     * Equal when __typename matches and both app_id values are null or equal.
     */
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

    /**
     * Two rounds of multiply-and-XOR.
     */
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

    /**
     * Owns an App_id1 mapper, reused for every read.
     */
    public static final class Mapper implements ResponseFieldMapper<Project_id> {
      /**
       * The field name differs from the type name but refers to the App_id1 mapper.
       */
      final App_id1.Mapper app_id1FieldMapper = new App_id1.Mapper();

      @Override
      public Project_id map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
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
   * Four optional store-keyed strings nested under the update data. This is distinct from App_id
   * and from Store despite similar fields.
   */
  public static class App_id1 {
    /**
     * Indices 0 to 4, matching the four store fields selected under update in the document, plus
     * __typename.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("google", "google", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("one", "one", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("galaxy", "galaxy", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("huawei", "huawei", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String google;

    final String one;

    final String galaxy;

    final String huawei;

    // Lazily initialized.
    private transient volatile String $toString;

    // Lazily initialized.
    private transient volatile int $hashCode;

    // Lazily initialized.
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Checks __typename only.
     */
    public App_id1(String __typename, String google, String one,
        String galaxy, String huawei) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.google = google;
      this.one = one;
      this.galaxy = galaxy;
      this.huawei = huawei;
    }

    public String __typename() {
      return this.__typename;
    }

    public String google() {
      return this.google;
    }

    public String one() {
      return this.one;
    }

    public String galaxy() {
      return this.galaxy;
    }

    public String huawei() {
      return this.huawei;
    }

    /**
     * Writes the five strings in table order.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], google);
          writer.writeString($responseFields[2], one);
          writer.writeString($responseFields[3], galaxy);
          writer.writeString($responseFields[4], huawei);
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
          + "galaxy=" + galaxy + ", "
          + "huawei=" + huawei
          + "}";
      }
      return $toString;
    }

    /**
     * instanceof App_id1 keeps it from ever being equal to an App_id or a Store with the same
     * values.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof App_id1) {
        App_id1 that = (App_id1) o;
        return this.__typename.equals(that.__typename)
         && ((this.google == null) ? (that.google == null) : this.google.equals(that.google))
         && ((this.one == null) ? (that.one == null) : this.one.equals(that.one))
         && ((this.galaxy == null) ? (that.galaxy == null) : this.galaxy.equals(that.galaxy))
         && ((this.huawei == null) ? (that.huawei == null) : this.huawei.equals(that.huawei));
      }
      return false;
    }

    /**
     * Five rounds of multiply-and-XOR in table order.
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
        h *= 1000003;
        h ^= (huawei == null) ? 0 : huawei.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Stateless mapper owned by Project_id.Mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<App_id1> {
      @Override
      public App_id1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String google = reader.readString($responseFields[1]);
        final String one = reader.readString($responseFields[2]);
        final String galaxy = reader.readString($responseFields[3]);
        final String huawei = reader.readString($responseFields[4]);
        return new App_id1(__typename, google, one, galaxy, huawei);
      }
    }
  }

  /**
   * Five optional lists of item entries, one per store field, plus __typename. Each list holds its
   * own element type, even though every element type carries just one required id string.
   */
  public static class Itemlist {
    /**
     * All five lists are optional, but within a present list each element must carry
     * store_item_id.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("google", "google", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("one", "one", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("galaxy", "galaxy", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("huawei", "huawei", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("nowgg", "nowgg", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Null when the reply omits this store's list; it may also be an empty list if the reply sends
     * [].
     */
    final List<Google> google;

    final List<One> one;

    final List<Galaxy> galaxy;

    final List<Huawei> huawei;

    final List<Nowgg> nowgg;

    // Lazily initialized.
    private transient volatile String $toString;

    // Lazily initialized.
    private transient volatile int $hashCode;

    // Lazily initialized.
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Checks __typename only; any of the five lists may be null.
     */
    public Itemlist(String __typename, List<Google> google,
        List<One> one, List<Galaxy> galaxy, List<Huawei> huawei,
        List<Nowgg> nowgg) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.google = google;
      this.one = one;
      this.galaxy = galaxy;
      this.huawei = huawei;
      this.nowgg = nowgg;
    }

    public String __typename() {
      return this.__typename;
    }

    public List<Google> google() {
      return this.google;
    }

    public List<One> one() {
      return this.one;
    }

    public List<Galaxy> galaxy() {
      return this.galaxy;
    }

    public List<Huawei> huawei() {
      return this.huawei;
    }

    public List<Nowgg> nowgg() {
      return this.nowgg;
    }

    /**
     * Writes __typename and then the five lists in table order. Each list gets its own ListWriter
     * that casts elements to the matching type.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The cast in each writer must match the list's element type. Pairing a list with the
          // wrong writer would fail with a ClassCastException while marshalling.
          writer.writeList($responseFields[1], google, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
               for (Object item : items) {
                 listItemWriter.writeObject(((Google) item).marshaller());
               }
            }
          });
          writer.writeList($responseFields[2], one, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
               for (Object item : items) {
                 listItemWriter.writeObject(((One) item).marshaller());
               }
            }
          });
          writer.writeList($responseFields[3], galaxy, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
               for (Object item : items) {
                 listItemWriter.writeObject(((Galaxy) item).marshaller());
               }
            }
          });
          writer.writeList($responseFields[4], huawei, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
               for (Object item : items) {
                 listItemWriter.writeObject(((Huawei) item).marshaller());
               }
            }
          });
          writer.writeList($responseFields[5], nowgg, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
               for (Object item : items) {
                 listItemWriter.writeObject(((Nowgg) item).marshaller());
               }
            }
          });
        }
      };
    }

    /**
     * Cached text of all six fields. The lists print through List.toString, which calls each
     * element's toString.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Itemlist{"
          + "__typename=" + __typename + ", "
          + "google=" + google + ", "
          + "one=" + one + ", "
          + "galaxy=" + galaxy + ", "
          + "huawei=" + huawei + ", "
          + "nowgg=" + nowgg
          + "}";
      }
      return $toString;
    }

    /**
     * List equality is by position and value, so the same ids in a different order make two
     * Itemlists unequal.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Itemlist) {
        Itemlist that = (Itemlist) o;
        return this.__typename.equals(that.__typename)
         && ((this.google == null) ? (that.google == null) : this.google.equals(that.google))
         && ((this.one == null) ? (that.one == null) : this.one.equals(that.one))
         && ((this.galaxy == null) ? (that.galaxy == null) : this.galaxy.equals(that.galaxy))
         && ((this.huawei == null) ? (that.huawei == null) : this.huawei.equals(that.huawei))
         && ((this.nowgg == null) ? (that.nowgg == null) : this.nowgg.equals(that.nowgg));
      }
      return false;
    }

    /**
     * Six rounds in table order. Each list's hash comes from List.hashCode over its elements'
     * cached hashes.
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
        h *= 1000003;
        h ^= (huawei == null) ? 0 : huawei.hashCode();
        h *= 1000003;
        h ^= (nowgg == null) ? 0 : nowgg.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Owns one mapper per element type, five in all, each reused across every element of its list.
     */
    public static final class Mapper implements ResponseFieldMapper<Itemlist> {
      final Google.Mapper googleFieldMapper = new Google.Mapper();

      final One.Mapper oneFieldMapper = new One.Mapper();

      final Galaxy.Mapper galaxyFieldMapper = new Galaxy.Mapper();

      final Huawei.Mapper huaweiFieldMapper = new Huawei.Mapper();

      final Nowgg.Mapper nowggFieldMapper = new Nowgg.Mapper();

      @Override
      public Itemlist map(ResponseReader reader) {
        // Read first, like every other type's __typename, before the five lists.
        final String __typename = reader.readString($responseFields[0]);
        // Each element of the list is read as an object and mapped by the shared Google mapper;
        // the same pattern repeats for the other four lists.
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
        final List<Huawei> huawei = reader.readList($responseFields[4], new ResponseReader.ListReader<Huawei>() {
          @Override
          public Huawei read(ResponseReader.ListItemReader listItemReader) {
             return listItemReader.readObject(new ResponseReader.ObjectReader<Huawei>() {
               @Override
               public Huawei read(ResponseReader reader) {
                 return huaweiFieldMapper.map(reader);
               }
             });
          }
        });
        final List<Nowgg> nowgg = reader.readList($responseFields[5], new ResponseReader.ListReader<Nowgg>() {
          @Override
          public Nowgg read(ResponseReader.ListItemReader listItemReader) {
             return listItemReader.readObject(new ResponseReader.ObjectReader<Nowgg>() {
               @Override
               public Nowgg read(ResponseReader reader) {
                 return nowggFieldMapper.map(reader);
               }
             });
          }
        });
        // Argument order follows the constructor and the table.
        return new Itemlist(__typename, google, one, galaxy, huawei, nowgg);
      }
    }
  }

  /**
   * One item entry with a required store_item_id. Its constructor rejects an element that lacks
   * the id.
   */
  public static class Google {
    /**
     * Both entries are non-optional, matching the constructor's two null checks.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("store_item_id", "store_item_id", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String store_item_id;

    // Lazily initialized.
    private transient volatile String $toString;

    // Lazily initialized.
    private transient volatile int $hashCode;

    // Lazily initialized.
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Both fields are checked, so an element missing store_item_id stops the whole reply from
     * being mapped.
     */
    public Google(String __typename, String store_item_id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.store_item_id = Utils.checkNotNull(store_item_id, "store_item_id == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String store_item_id() {
      return this.store_item_id;
    }

    /**
     * Writes the two strings in table order.
     */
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

    /**
     * Both fields are guaranteed non-null, so the comparison uses plain equals with no null
     * guards.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Google) {
        Google that = (Google) o;
        // A direct call, safe from null only because the constructor checked it.
        return this.__typename.equals(that.__typename)
         && this.store_item_id.equals(that.store_item_id);
      }
      return false;
    }

    /**
     * Worked example with __typename "A" and store_item_id "A" (both hash 65): 1000003 XOR 65 =
     * 999938. Times 1000003 wraps to −786380154, and XOR 65 then gives −786380089.
     */
    @Override
    public int hashCode() {
      // Computed once; the flag keeps a legitimately zero hash from being recomputed on every
      // call.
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
     * Stateless mapper shared across every element of one list.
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
   * Same two required fields as Google, but a separate type, so entries from different lists are
   * never equal.
   */
  public static class One {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("store_item_id", "store_item_id", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String store_item_id;

    // Lazily initialized.
    private transient volatile String $toString;

    // Lazily initialized.
    private transient volatile int $hashCode;

    // Lazily initialized.
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects a null __typename or store_item_id.
     */
    public One(String __typename, String store_item_id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.store_item_id = Utils.checkNotNull(store_item_id, "store_item_id == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String store_item_id() {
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

    /**
     * instanceof One, so a Google entry with the same id is not equal.
     */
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

    /**
     * Same two-round hash as Google, so equal field values give equal hashes across these types,
     * even though equals still tells them apart.
     */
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
     * Stateless mapper owned by Itemlist.Mapper.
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
   * Item entry for its own list, with both fields required.
   */
  public static class Galaxy {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("store_item_id", "store_item_id", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String store_item_id;

    // Lazily initialized.
    private transient volatile String $toString;

    // Lazily initialized.
    private transient volatile int $hashCode;

    // Lazily initialized.
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Two null checks, the same as the other item entry types.
     */
    public Galaxy(String __typename, String store_item_id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.store_item_id = Utils.checkNotNull(store_item_id, "store_item_id == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String store_item_id() {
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

    /**
     * Type-specific equality; only another Galaxy can be equal.
     */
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

    /**
     * Two rounds of multiply-and-XOR over guaranteed non-null fields.
     */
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
     * Stateless mapper for this list's elements.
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
   * Item entry for its own list, with both fields required.
   */
  public static class Huawei {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("store_item_id", "store_item_id", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String store_item_id;

    // Lazily initialized.
    private transient volatile String $toString;

    // Lazily initialized.
    private transient volatile int $hashCode;

    // Lazily initialized.
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects null for both fields.
     */
    public Huawei(String __typename, String store_item_id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.store_item_id = Utils.checkNotNull(store_item_id, "store_item_id == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String store_item_id() {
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
        $toString = "Huawei{"
          + "__typename=" + __typename + ", "
          + "store_item_id=" + store_item_id
          + "}";
      }
      return $toString;
    }

    /**
     * Equal only to another Huawei with matching fields.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Huawei) {
        Huawei that = (Huawei) o;
        return this.__typename.equals(that.__typename)
         && this.store_item_id.equals(that.store_item_id);
      }
      return false;
    }

    /**
     * Two-round hash with no null guards.
     */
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
     * Stateless mapper for this list's elements.
     */
    public static final class Mapper implements ResponseFieldMapper<Huawei> {
      @Override
      public Huawei map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String store_item_id = reader.readString($responseFields[1]);
        return new Huawei(__typename, store_item_id);
      }
    }
  }

  /**
   * Item entry for the fifth list, with both fields required.
   */
  public static class Nowgg {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("store_item_id", "store_item_id", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String store_item_id;

    // Lazily initialized.
    private transient volatile String $toString;

    // Lazily initialized.
    private transient volatile int $hashCode;

    // Lazily initialized.
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects null for both fields.
     */
    public Nowgg(String __typename, String store_item_id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.store_item_id = Utils.checkNotNull(store_item_id, "store_item_id == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String store_item_id() {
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
        $toString = "Nowgg{"
          + "__typename=" + __typename + ", "
          + "store_item_id=" + store_item_id
          + "}";
      }
      return $toString;
    }

    /**
     * Equal only to another Nowgg with matching fields.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Nowgg) {
        Nowgg that = (Nowgg) o;
        return this.__typename.equals(that.__typename)
         && this.store_item_id.equals(that.store_item_id);
      }
      return false;
    }

    /**
     * Two-round hash with no null guards.
     */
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
     * Stateless mapper for this list's elements.
     */
    public static final class Mapper implements ResponseFieldMapper<Nowgg> {
      @Override
      public Nowgg map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String store_item_id = reader.readString($responseFields[1]);
        return new Nowgg(__typename, store_item_id);
      }
    }
  }

  /**
   * One key/value pair from the config list; all three fields are required.
   */
  public static class Config {
    /**
     * Every entry is non-optional, and the constructor checks all three.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("key", "key", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("value", "value", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String key;

    final String value;

    // Lazily initialized.
    private transient volatile String $toString;

    // Lazily initialized.
    private transient volatile int $hashCode;

    // Lazily initialized.
    private transient volatile boolean $hashCodeMemoized;

    /**
     * An element missing key or value fails here, which also stops the enclosing InitializeV2 from
     * being built.
     */
    public Config(String __typename, String key, String value) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.key = Utils.checkNotNull(key, "key == null");
      this.value = Utils.checkNotNull(value, "value == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String key() {
      return this.key;
    }

    public String value() {
      return this.value;
    }

    /**
     * Writes __typename, key and value in table order.
     */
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

    /**
     * No null guards are needed, since all three fields are guaranteed non-null.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Config) {
        Config that = (Config) o;
        // Two pairs with the same key but different values are unequal, and nothing here merges
        // duplicate keys within the list.
        return this.__typename.equals(that.__typename)
         && this.key.equals(that.key)
         && this.value.equals(that.value);
      }
      return false;
    }

    /**
     * Three rounds of multiply-and-XOR over non-null fields.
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
     * Stateless mapper shared across all elements of the config list.
     */
    public static final class Mapper implements ResponseFieldMapper<Config> {
      @Override
      public Config map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String key = reader.readString($responseFields[1]);
        final String value = reader.readString($responseFields[2]);
        // Values are passed on exactly as read; the constructor rejects any that are null.
        return new Config(__typename, key, value);
      }
    }
  }
}
