create table if not exists t_conm_purcontract (fid bigint primary key, fattchmentcount int);
create table if not exists t_bas_attachment (finterid varchar(36), fbilltype varchar(50));
create table if not exists t_conm_purcontractaentry (fid bigint);
