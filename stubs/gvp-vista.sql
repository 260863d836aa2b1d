-- Stand-in for Vista behind the GVP transport: the message tables named by the sample GVP
-- subsystem and the procedure REMOTE_PRCDR_VMS that Vista runs on a request. It answers each
-- request by echoing its records. Run as the role vistams in the database vistams; safe to run
-- again.
SET search_path TO vistams;

CREATE TABLE IF NOT EXISTS gvp_in_trans (
    messageid varchar(24), correlationid bigint, expiry integer, legalentityname varchar(10),
    languagecode varchar(2), vistauserid varchar(8), modulename varchar(8),
    numberofdatarecordssent integer, numberofdatarecordsrequested integer,
    transactiontype varchar(2), oracledebugflag varchar(1), startingcorrelationid bigint,
    time_stamp timestamp);

CREATE TABLE IF NOT EXISTS gvp_in_data (
    messageid varchar(24), correlationid bigint, expiry integer, legalentityname varchar(10),
    languagecode varchar(2), vistauserid varchar(8), modulename varchar(8),
    numberofdatarecordssent integer, numberofdatarecordsrequested integer,
    transactiontype varchar(2), oracledebugflag varchar(1), startingcorrelationid bigint,
    unique_id varchar(48), time_stamp timestamp, xml_varchar text);

CREATE TABLE IF NOT EXISTS gvp_out_trans (
    messageid varchar(24), correlationid bigint, expiry integer, legalentityname varchar(10),
    languagecode varchar(2), vistauserid varchar(8), modulename varchar(8),
    numberofdatarecordsreturned integer, numberoferrorrecordsreturned integer,
    transactiontype varchar(2), oracledebugflag varchar(1), startingcorrelationid bigint,
    time_stamp timestamp, processed varchar(1));

CREATE TABLE IF NOT EXISTS gvp_out_data (
    messageid varchar(24), correlationid bigint, legalentityname varchar(10),
    languagecode varchar(2), vistauserid varchar(8), modulename varchar(8),
    xml_varchar text, processed varchar(1));

CREATE TABLE IF NOT EXISTS gvp_out_error (
    messageid varchar(24), correlationid bigint, legalentityname varchar(10),
    languagecode varchar(2), vistauserid varchar(8), modulename varchar(8),
    xml_varchar text, processed varchar(1));

-- Echoes the request: one reply data row per request data row of the message, with the same
-- XML, then the reply trans row that counts them.
CREATE OR REPLACE FUNCTION remote_prcdr_vms(INOUT p_message_id varchar, IN p_program varchar, OUT p_flag char(1))
AS $$
DECLARE
    v_count integer;
BEGIN
    INSERT INTO gvp_out_data (messageid, correlationid, legalentityname, languagecode, vistauserid, modulename, xml_varchar, processed)
        SELECT messageid, correlationid, legalentityname, languagecode, vistauserid, p_program, xml_varchar, 'N'
        FROM gvp_in_data WHERE messageid = p_message_id ORDER BY correlationid;
    GET DIAGNOSTICS v_count = ROW_COUNT;
    INSERT INTO gvp_out_trans (messageid, correlationid, expiry, legalentityname, languagecode, vistauserid, modulename,
            numberofdatarecordsreturned, numberoferrorrecordsreturned, transactiontype, oracledebugflag,
            startingcorrelationid, time_stamp, processed)
        SELECT messageid, 0, expiry, legalentityname, languagecode, vistauserid, modulename, v_count, 0,
            transactiontype, oracledebugflag, 0, now(), 'N'
        FROM gvp_in_trans WHERE messageid = p_message_id LIMIT 1;
    p_flag := 'T';
END;
$$ LANGUAGE plpgsql;
