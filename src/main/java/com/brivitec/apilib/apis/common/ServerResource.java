package com.brivitec.apilib.apis.common; public interface ServerResource { Long getIdentity(); }
