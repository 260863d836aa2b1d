-- The module metadata database of the VistaMessageService (PostgreSQL). Run as the role vistams,
-- so the schema vistams is reached both unqualified and as VISTAMS.<table>. Safe to run again.
CREATE SCHEMA IF NOT EXISTS vistams AUTHORIZATION vistams;
SET search_path TO vistams;

CREATE TABLE IF NOT EXISTS vista_subsystem_domain (
    subsystem_id               varchar(20) PRIMARY KEY,
    subsystem_code             varchar(20) NOT NULL,
    subsystem_description      varchar(100),
    queue_manager_name         varchar(48) NOT NULL,
    queue_manager_host_name    varchar(100) NOT NULL,
    queue_manager_port         integer NOT NULL,
    queue_manager_channel_name varchar(48) NOT NULL,
    request_header_queue_name  varchar(48) NOT NULL,
    reply_header_queue_name    varchar(48) NOT NULL,
    request_detail_queue_name  varchar(48) NOT NULL,
    reply_detail_queue_name    varchar(48) NOT NULL,
    reply_error_queue_name     varchar(48) NOT NULL,
    message_expiration         integer NOT NULL
);

CREATE TABLE IF NOT EXISTS vista_module_domain (
    module_id           varchar(20) PRIMARY KEY,
    module_name         varchar(8) NOT NULL,
    module_description  varchar(100),
    module_code         varchar(20),
    legal_entity        varchar(10) NOT NULL,
    plant_identifier    varchar(10),
    subsystem_id        varchar(20) NOT NULL REFERENCES vista_subsystem_domain,
    synchronous         varchar(1) NOT NULL CHECK (synchronous IN ('Y', 'N')),
    outbound_initiated  varchar(1) NOT NULL CHECK (outbound_initiated IN ('Y', 'N')),
    reply_max_wait_time integer NOT NULL
);

CREATE TABLE IF NOT EXISTS vista_field_domain (
    field_id     varchar(20) PRIMARY KEY,
    field_name   varchar(35) NOT NULL,
    field_type   varchar(10) NOT NULL,
    field_format varchar(10) NOT NULL,
    field_mask   varchar(10)
);

CREATE TABLE IF NOT EXISTS vista_module_fields (
    module_id       varchar(20) NOT NULL REFERENCES vista_module_domain,
    module_field_id varchar(20) NOT NULL REFERENCES vista_field_domain,
    direction       varchar(6) NOT NULL CHECK (direction IN ('input', 'output')),
    order_sequence  integer NOT NULL,
    PRIMARY KEY (module_id, module_field_id, direction)
);
