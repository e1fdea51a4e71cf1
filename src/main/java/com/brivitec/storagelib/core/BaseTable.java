/*
 * Base for a table row that keeps a local payload, a server payload and metadata as JSON text in
 * string columns, next to a local id and a server id. Constructors and setters serialize objects
 * with the shared Gson instance. The getters parse the stored text back into the classes that
 * subclasses supply, and return null when the text has a JSON syntax error. Building from a server
 * resource, and setServerData, also copy that resource's identity into serverId. toString, equals
 * and hashCode all work on freshly parsed objects, so each call parses the JSON again.
 */
package com.brivitec.storagelib.core;

import com.google.gson.JsonSyntaxException;
import com.brivitec.apilib.apis.common.ApiDispatcherUtils;
import com.brivitec.apilib.apis.common.ServerResource;

import java.util.Objects;

public abstract class BaseTable<LocalType, ServerType extends ServerResource, MetadataType> {
    /**
     * These are the column names in the SQLite database.
     */
    public static final String LOCAL_ID_COL = "local_id";
    public static final String SERVER_ID_COL = "server_id";
    public static final String LOCAL_DATA_COL = "local_data";
    public static final String SERVER_DATA_COL = "server_data";
    public static final String METADATA_COL = "metadata";

    /**
     * No constructor here sets localId, so it stays 0 until assigned; BaseDAO looks rows up by it
     * through LOCAL_ID_COL.
     */
    public int localId;

    public String localData;
    public String serverData;
    public String metadata;

    /**
     * Null for rows built from local data only.
     */
    public Long serverId;


    // Create from an existing ServerResource
    public BaseTable(ServerType serverData) {
        // The server resource must be non-null, since its identity is read. The local data and
        // metadata columns are left as empty text.
        this(
                "" /* empty */,
                serverData.getIdentity(),
                ApiDispatcherUtils.GSON.toJson(serverData),
                ""
        );
    }

    // Create from an existing local data object
    public BaseTable(LocalType localData, MetadataType metadata) {
        // A local-only row starts with no server id and empty server text.
        this(
                ApiDispatcherUtils.GSON.toJson(localData),
                null,
                "",
                ApiDispatcherUtils.GSON.toJson(metadata)
        );
    }

    /**
     * Only the server payload is serialized here; localData and metadata must already be JSON
     * text. The argument order differs from the four-string constructor, whose first argument is
     * localData.
     */
    public BaseTable(Long serverId, String localData, ServerType serverData, String metadata)
    {
        this(
                localData,
                serverId,
                ApiDispatcherUtils.GSON.toJson(serverData),
                metadata
        );
    }

    /**
     * Every other constructor ends here, and none of them touches localId.
     */
    public BaseTable(String localData, Long serverId, String serverData, String metadata) {
        this.serverId = serverId;

        this.localData = localData;
        this.serverData = serverData;
        this.metadata = metadata;
    }

    public ServerType getServerData() {
        try {
            // Each call parses the stored text into a new object, so changes to that object reach
            // the row only through setServerData.
            return ApiDispatcherUtils.GSON.fromJson(serverData, getServerDataType());
        }
        catch(JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public LocalType getLocalData() {
        try {
            return ApiDispatcherUtils.GSON.fromJson(localData, getLocalDataType());
        }
        catch(JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public MetadataType getMetadata() {
        try {
            return ApiDispatcherUtils.GSON.fromJson(metadata, getMetadataType());
        }
        catch(JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setServerData(ServerType data) {
        // A null argument is ignored, leaving the previous server JSON and serverId unchanged.
        if (data != null) {
            serverData = ApiDispatcherUtils.GSON.toJson(data);
            serverId = data.getIdentity();
        }
    }

    public void setLocalData(LocalType data) {
        localData = ApiDispatcherUtils.GSON.toJson(data);
    }

    public void setMetadata(MetadataType data)
    {
        metadata = ApiDispatcherUtils.GSON.toJson(data);
    }

    @Override
    public String toString() {
        // When parsing fails, the raw stored text is printed instead.
        ServerType serverData = this.getServerData();
        LocalType localData = this.getLocalData();
        MetadataType meta = this.getMetadata();
        return getClass().getSimpleName() + "{" +
                "localId=" + localId +
                ", serverId=" + serverId +
                ", localData='" + (localData == null ? this.localData : localData) + '\'' +
                ", serverData='" + (serverData == null ? this.serverData : serverData) + '\'' +
                ", metadata='" + (meta == null ? this.metadata : meta) + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseTable)) return false;
        BaseTable<?, ?, ?> baseTableType = (BaseTable<?, ?, ?>) o;
        // The payloads are compared as parsed objects, so the result depends on their classes'
        // equals methods. Because the check is instanceof BaseTable, rows of different subclasses
        // can compare equal.
        return localId == baseTableType.localId &&
                Objects.equals(serverId, baseTableType.serverId) &&
                Objects.equals(getLocalData(), baseTableType.getLocalData()) &&
                Objects.equals(getServerData(), baseTableType.getServerData()) &&
                Objects.equals(getMetadata(), baseTableType.getMetadata());
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal rows get equal hashes.
        return Objects.hash(localId, serverId, getLocalData(), getServerData(), getMetadata());
    }

    /**
     * Subclasses supply the concrete classes that Gson parses each column into.
     */
    protected abstract Class<LocalType> getLocalDataType();

    protected abstract Class<ServerType> getServerDataType();

    protected abstract Class<MetadataType> getMetadataType();
}
