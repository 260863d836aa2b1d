-- Sample modules of the legal entity EE01 in the environment DEV, for the README and the tests.
-- Safe to run again: the sample rows, and any module on a sample subsystem, are replaced.
SET search_path TO vistams;

DELETE FROM vista_module_fields WHERE module_id IN
    (SELECT module_id FROM vista_module_domain WHERE module_id LIKE 'SAMPLE-%' OR subsystem_id LIKE 'SAMPLE-%');
DELETE FROM vista_module_domain WHERE module_id LIKE 'SAMPLE-%' OR subsystem_id LIKE 'SAMPLE-%';
DELETE FROM vista_subsystem_domain WHERE subsystem_id LIKE 'SAMPLE-%';

-- The GVP transport: the queue manager named <ENV>_GVP, the database at host:port/channel, the
-- queue names are the names of its message tables.
INSERT INTO vista_subsystem_domain VALUES
  ('SAMPLE-GVP', 'GVP', 'Vista over the GVP tables', 'DEV_GVP', 'localhost', 5432, 'vistams',
   'GVP_IN_TRANS', 'GVP_OUT_TRANS', 'GVP_IN_DATA', 'GVP_OUT_DATA', 'GVP_OUT_ERROR', 600),
  ('SAMPLE-MQ', 'MQ', 'Vista over MQ', 'VMSQM', 'localhost', 1414, 'VMS.SVRCONN',
   'VMS.REQUEST.HEADER', 'VMS.REPLY.HEADER', 'VMS.REQUEST.DETAIL', 'VMS.REPLY.DETAIL', 'VMS.ERROR.REPLY', 600),
  ('SAMPLE-OUT', 'OUT', 'Vista-initiated transactions over MQ', 'VMSQM', 'localhost', 1414, 'VMS.SVRCONN',
   'VMS.OUT.REQUEST.HEADER', 'VMS.OUT.REPLY.HEADER', 'VMS.OUT.REQUEST.DETAIL', 'VMS.OUT.REPLY.DETAIL', 'VMS.OUT.ERROR.REPLY', 600);

INSERT INTO vista_field_domain VALUES
  ('SAMPLE-1438', 'GV-MESSAGE-1438', 'String', '80', NULL)
  ON CONFLICT (field_id) DO NOTHING;

INSERT INTO vista_module_domain VALUES
  ('SAMPLE-GVS', 'GVSYNC01', 'Synchronous module over GVP', 'GVSYNC', 'EE01', NULL, 'SAMPLE-GVP', 'Y', 'N', 30000),
  ('SAMPLE-GVA', 'GVASYN01', 'Asynchronous module over GVP', 'GVASYN', 'EE01', NULL, 'SAMPLE-GVP', 'N', 'N', 30000),
  ('SAMPLE-MQS', 'MQSYNC01', 'Synchronous module over MQ', 'MQSYNC', 'EE01', NULL, 'SAMPLE-MQ', 'Y', 'N', 5000),
  ('SAMPLE-MQA', 'MQASYN01', 'Asynchronous module over MQ', 'MQASYN', 'EE01', NULL, 'SAMPLE-MQ', 'N', 'N', 5000),
  ('SAMPLE-OUTP', 'OUTPAR01', 'Parent of the Vista-initiated transactions', 'OUTPAR', 'EE01', NULL, 'SAMPLE-OUT', 'N', 'Y', 2000),
  ('SAMPLE-OUTC', 'OUTCHD01', 'Asynchronous Vista-initiated transaction', 'OUTCHD', 'EE01', NULL, 'SAMPLE-OUT', 'N', 'N', 2000),
  ('SAMPLE-OUTS', 'OUTSYN01', 'Synchronous Vista-initiated transaction', 'OUTSYN', 'EE01', NULL, 'SAMPLE-OUT', 'Y', 'N', 2000);

INSERT INTO vista_module_fields VALUES
  ('SAMPLE-GVS', 'SAMPLE-1438', 'input', 1), ('SAMPLE-GVS', 'SAMPLE-1438', 'output', 1),
  ('SAMPLE-GVA', 'SAMPLE-1438', 'input', 1), ('SAMPLE-GVA', 'SAMPLE-1438', 'output', 1),
  ('SAMPLE-MQS', 'SAMPLE-1438', 'input', 1), ('SAMPLE-MQS', 'SAMPLE-1438', 'output', 1),
  ('SAMPLE-MQA', 'SAMPLE-1438', 'input', 1), ('SAMPLE-MQA', 'SAMPLE-1438', 'output', 1),
  ('SAMPLE-OUTC', 'SAMPLE-1438', 'output', 1),
  ('SAMPLE-OUTS', 'SAMPLE-1438', 'input', 1), ('SAMPLE-OUTS', 'SAMPLE-1438', 'output', 1);
